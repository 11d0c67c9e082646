/*
 * Shows a list of Obj_Tiket titles, one item_all_tiket row each, and opens Act_Reapitive_Tiket
 * when a row is tapped, passing that ticket's uuid under the extra "Tiket_uuid". setData stores
 * the caller's list itself rather than a copy, so setData must run before the RecyclerView calls
 * getItemCount, and later changes to that list appear only after a notify call.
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

import garvidor.company.agaahimaali.Project.Tiket.Activity.Repeat_Tiket.Act_Reapitive_Tiket;
import garvidor.company.agaahimaali.Project.Tiket.Model.Obj_Tiket;
import garvidor.company.agaahimaali.R;

public class Adapter_Repetitive_Tiket extends RecyclerView.Adapter<Adapter_Repetitive_Tiket.ItemViewHolder> {

    /**
     * This is the caller's own list, so clear() and any outside edit change the same list the
     * adapter reads.
     */
    private List<Obj_Tiket> listinfo;
    private Context continst;
    public Adapter_Repetitive_Tiket(Context continst) {
        this.continst = continst;
    }

    public List<Obj_Tiket> getData() {
        return listinfo;
    }

    public void setData(List<Obj_Tiket> listinfo) {
        this.listinfo = listinfo;
    }

    /**
     * Empties the list without notifying the RecyclerView, so the caller must call a notify method
     * before the next layout.
     */
    public void clear(){
        listinfo.clear();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(continst).inflate(R.layout.item_all_tiket, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder viewHolder, final int i) {

        viewHolder.tv_title.setText(listinfo.get(i).getTitle());

        viewHolder.cl_main.setOnClickListener((View v) -> {
            Intent n=new Intent(continst, Act_Reapitive_Tiket.class);
            // Reads the ticket at the bind-time position i when the row is tapped, and its uuid is
            // the only extra the next screen receives.
            n.putExtra("Tiket_uuid",listinfo.get(i).getUuid());
            continst.startActivity(n);
            notifyDataSetChanged();
        });

    }

    @Override
    public int getItemCount() {
        return listinfo.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout cl_main;
        TextView tv_title;
        public ItemViewHolder(View itemView) {
            super(itemView);
            _bindViews(itemView);
        }

        private void _bindViews(View itemView) {
            tv_title=(TextView) itemView.findViewById(R.id.tv_title);
            cl_main=(ConstraintLayout) itemView.findViewById(R.id.cl_main);
        }
    }
}
