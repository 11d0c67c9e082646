/*
 * Lists sent tickets from Obj_Data items in item_send_tiket rows, showing title, date, category
 * and a message-count badge, and opens Act_Single_Tiket with the item's uuid under "message_uuid"
 * when a row is tapped. As in the other adapters, setData stores the list by reference and must
 * run before the RecyclerView queries getItemCount.
 */
package garvidor.company.agaahimaali.Project.Tiket.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import garvidor.company.agaahimaali.BaseModels.Obj_Data;
import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Project.Tiket.Activity.Single.Act_Single_Tiket;
import garvidor.company.agaahimaali.R;

public class Adapter_Send_Tiket extends RecyclerView.Adapter<Adapter_Send_Tiket.ItemViewHolder> {

    private List<Obj_Data> listinfo;
    private Context continst;
    private ClsSharedPreference sharedPreference;

    public Adapter_Send_Tiket(Context continst) {
        this.continst = continst;
        sharedPreference = new ClsSharedPreference(continst);
    }

    public List<Obj_Data> getData() {
        return listinfo;
    }

    public void setData(List<Obj_Data> listinfo) {
        this.listinfo = listinfo;
    }

    /**
     * Empties the shared list without a notify call, so the caller has to notify the RecyclerView
     * afterwards.
     */
    public void clear(){
        listinfo.clear();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(continst).inflate(R.layout.item_send_tiket, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder viewHolder, final int i) {

        // Rows are recycled, so both branches set visibility. A count of 0 hides the number and
        // circle as INVISIBLE, which keeps their space in the layout, while a count of 3 makes
        // both visible and shows "3".
        if(listinfo.get(i).getMessage_count()==0){
            viewHolder.tv_number_tiket.setVisibility(View.INVISIBLE);
            viewHolder.v_circle.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.tv_number_tiket.setVisibility(View.VISIBLE);
            viewHolder.v_circle.setVisibility(View.VISIBLE);
            // Appending "" turns the count into a String, because passing the int itself would
            // call setText(int), which treats the number as a string resource id.
            viewHolder.tv_number_tiket.setText(listinfo.get(i).getMessage_count()+"");
        }
        viewHolder.tv_title.setText(listinfo.get(i).getTitle());
        viewHolder.tv_date.setText(listinfo.get(i).getDate());
        viewHolder.tv_category.setText(listinfo.get(i).getCategory());
        viewHolder.cl_main.setOnClickListener((View v) -> {
             Intent n=new Intent(continst, Act_Single_Tiket.class);
             n.putExtra("message_uuid",listinfo.get(i).getUuid());
             continst.startActivity(n);
        });


    }

    @Override
    public int getItemCount() {
        return listinfo.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout cl_main;
        /**
         * v_circle is also cast to TextView, so the view with that id in item_send_tiket must be a
         * TextView or a subclass, or the cast in _bindViews throws.
         */
        TextView tv_title,v_circle, tv_date, tv_number_tiket, tv_category;
        public ItemViewHolder(View itemView) {
            super(itemView);
            _bindViews(itemView);
        }

        private void _bindViews(View itemView) {
            cl_main=(ConstraintLayout) itemView.findViewById(R.id.cl_main);
            tv_title=(TextView) itemView.findViewById(R.id.tv_title);
            v_circle=(TextView) itemView.findViewById(R.id.v_circle);
            tv_date=(TextView) itemView.findViewById(R.id.tv_date);
            tv_number_tiket=(TextView) itemView.findViewById(R.id.tv_number_tiket);
            tv_category=(TextView) itemView.findViewById(R.id.tv_category);
        }
    }
}
