/*
 * Binds discussion posts to rows, each holding a nested list that shows the post followed by its
 * replies through Adapter_Comments_Discuss_Reply. The row's reply button opens Act_Send_Tiket with
 * a ticket type and the post's uuid, chosen by whether the signed-in user wrote the post. The list
 * is passed in through setData.
 */
package garvidor.company.agaahimaali.Project.Course.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import garvidor.company.agaahimaali.BaseModels.Obj_Message;
import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Project.Tiket.Activity.Send.Act_Send_Tiket;
import garvidor.company.agaahimaali.R;

/**
 * Rows of the discussion board: each post heads its own thread, followed by its replies.
 */
public class Adapter_Comments_Discuss extends RecyclerView.Adapter<Adapter_Comments_Discuss.ItemViewHolder> {
    private List<Obj_Message> listinfo;
    private Context continst;
    private ClsSharedPreference sharedPreference;

    public Adapter_Comments_Discuss(Context continst) {
        this.continst = continst;
        sharedPreference = new ClsSharedPreference(continst);
    }

    /**
     * The list is held as given and no change is signalled. It must be set before the adapter is
     * attached, since getItemCount reads it.
     */
    public void setData(List<Obj_Message> items) {
        this.listinfo = items;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(continst).inflate(R.layout.item_comments_discuss, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        Obj_Message post = listinfo.get(position);
        holder.tv_date.setText(post.getCreated_at());

        // The post itself is the first item of the nested list, so with no replies the thread has
        // one entry.
        List<Obj_Message> thread = new ArrayList<>();
        thread.add(post);
        if (post.getReplies() != null)
            thread.addAll(post.getReplies());
        // A new reply adapter is built on every bind rather than kept with the holder.
        Adapter_Comments_Discuss_Reply adapter_reply = new Adapter_Comments_Discuss_Reply(continst);
        adapter_reply.setData(thread);
        holder.rv_reply.setAdapter(adapter_reply);

        // The author's tap sends type comment with the post's uuid as product_uuid; anyone else's
        // tap sends type reply with it as messageTitle_uuid.
        holder.tv_reply.setOnClickListener(v -> {
            Intent intent = new Intent(continst, Act_Send_Tiket.class);
            // The author comments on his own post; other users reply to it.
            if (sharedPreference.get_uuid().equals(post.getUser().getUuid())) {
                intent.putExtra("type_tiket", "comment");
                intent.putExtra("product_uuid", post.getUuid());
            } else {
                intent.putExtra("type_tiket", "reply");
                intent.putExtra("messageTitle_uuid", post.getUuid());
            }
            continst.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return listinfo.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_date;
        RecyclerView rv_reply;
        TextView tv_reply;

        public ItemViewHolder(View v) {
            super(v);
            _bindViews(v);
            // Set once per holder. Disabling nested scrolling lets the inner list scroll with the
            // outer one.
            rv_reply.setLayoutManager(new LinearLayoutManager(continst, RecyclerView.VERTICAL, false));
            rv_reply.setNestedScrollingEnabled(false);
        }

        private void _bindViews(View view) {
            tv_date = view.findViewById(R.id.tv_date);
            rv_reply = view.findViewById(R.id.rv_reply);
            tv_reply = view.findViewById(R.id.tv_reply);
        }
    }
}
