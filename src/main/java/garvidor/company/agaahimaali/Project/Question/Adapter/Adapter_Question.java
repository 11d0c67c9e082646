/*
 * Binds each question title's text and the asker's name to a row, and opens
 * Act_Single_Question_List for the tapped title with its uuid. The activity supplies the list
 * through setData, then attaches or notifies the adapter.
 */
package garvidor.company.agaahimaali.Project.Question.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import garvidor.company.agaahimaali.BaseModels.Obj_Data;
import garvidor.company.agaahimaali.Project.Single_Question.Activity.Act_Single_Question_List;
import garvidor.company.agaahimaali.R;

/** Question titles; a title opens its messages. */
public class Adapter_Question extends RecyclerView.Adapter<Adapter_Question.ItemViewHolder> {
    private List<Obj_Data> listinfo;
    private Context continst;

    public Adapter_Question(Context context) {
        continst = context;
    }

    /**
     * Keeps the caller's list object, so rows appended to it show up once the caller notifies;
     * setData itself triggers no redraw.
     */
    public void setData(List<Obj_Data> listinfo) {
        this.listinfo = listinfo;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(continst).inflate(R.layout.item_question_title, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The click listener keeps the position from this bind.
        holder.tv_title.setText(listinfo.get(position).getTitle());
        holder.tv_name.setText(listinfo.get(position).getUser().getFull_name());
        holder.ll_item.setOnClickListener(v -> {
            Intent intent = new Intent(continst, Act_Single_Question_List.class);
            // The title's uuid travels under the key messageTitle_uuid.
            intent.putExtra("messageTitle_uuid", listinfo.get(position).getUuid());
            continst.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // setData must run before the adapter is attached, because listinfo starts null.
        return listinfo.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_item;
        TextView tv_title, tv_name;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ll_item = itemView.findViewById(R.id.ll_item);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}
