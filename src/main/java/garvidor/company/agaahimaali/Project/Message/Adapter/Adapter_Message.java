/*
 * Shows a list of messages in a RecyclerView, each row with title, summary and creation date, plus
 * a marker view shown only while the message's status is 0. The adapter keeps the list it is given
 * by setData as is, so the caller and adapter share one list, and setData must run before the view
 * asks for a count or binds a row. Tapping a row opens the single-message screen with that
 * message's uuid, then marks the message as status 1 in place and redraws every row so its marker
 * hides.
 */
package garvidor.company.agaahimaali.Project.Message.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import garvidor.company.agaahimaali.BaseModels.Obj_Message;
import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Project.Message.Activity.MessageSingle.Act_Message_Single;
import garvidor.company.agaahimaali.R;

public class Adapter_Message extends RecyclerView.Adapter<Adapter_Message.ItemViewHolder> {
    private Context continst;
    private List<Obj_Message> listinfo;
    private ClsSharedPreference sharedPreference;

    public List<Obj_Message> getData() {
        return listinfo;
    }
    public void setData(List<Obj_Message> listinfo) {
        this.listinfo = listinfo;
    }
    /**
     * Empties the shared list itself, so the caller's list is emptied too; the view is not
     * notified here.
     */
    public void clear() {
        this.listinfo.clear();
    }

    public Adapter_Message(Context continst) {
        this.continst = continst;
        sharedPreference = new ClsSharedPreference(continst);
    }
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(continst).inflate(R.layout.item_message, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        // Status 0 means the marker shows; any other status uses INVISIBLE rather than GONE, so
        // the row keeps the marker's space and its layout does not shift.
        if (listinfo.get(position).getStatus() == 0) {
            holder.tvCountProduct.setVisibility(View.VISIBLE);
        } else {
            holder.tvCountProduct.setVisibility(View.INVISIBLE);
        }

        holder.tv_title.setText(listinfo.get(position).getTitle());
        holder.tv_content.setText(listinfo.get(position).getSummary());
        holder.tv_date.setText(listinfo.get(position).getCreated_at());

        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(continst, Act_Message_Single.class);
            intent.putExtra("message_uuid",
                    listinfo.get(position).getUuid());
            continst.startActivity(intent);

            // The same object is changed and written back at the same index; notifyDataSetChanged
            // then rebinds all rows, which hides this row's marker.
            Obj_Message items = listinfo.get(position);
            items.setStatus(1);
            listinfo.set(position, items);

            notifyDataSetChanged();

        });
    }

    @Override
    public int getItemCount() {
        return listinfo.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title, tv_content, tv_date, tvCountProduct;

        public ItemViewHolder(View itemView) {
            super(itemView);
            _bindViews(itemView);
        }

        /**
         * Looks up the four text views of the item_message layout once per holder, so binding only
         * sets text and visibility.
         */
        private void _bindViews(View convertView) {
            tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            tvCountProduct = (TextView) convertView.findViewById(R.id.tvCountProduct);
        }
    }
}
