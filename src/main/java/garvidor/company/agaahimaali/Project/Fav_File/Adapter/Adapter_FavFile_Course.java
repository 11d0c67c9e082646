/*
 * Lists favorite entries by course name in a RecyclerView, and tapping a row opens
 * Act_FavFile_File with that entry's course id. The caller supplies the list through setData
 * before the view lays out, because getItemCount and onBindViewHolder read it directly. setData
 * only stores the reference and sends no change notification. Each row reuses the item_offline
 * layout with its count text hidden.
 */
package garvidor.company.agaahimaali.Project.Fav_File.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Project.Fav_File.Activity.Act_FavFile_File;
import garvidor.company.agaahimaali.Project.Fav_File.Model.Obj_FavFile;
import garvidor.company.agaahimaali.R;

public class Adapter_FavFile_Course extends RecyclerView.Adapter<Adapter_FavFile_Course.ItemViewHolder> {

    /**
     * Stays null until setData is called, so it must be set before the RecyclerView asks for the
     * count, since getItemCount calls size() on it.
     */
    private List<Obj_FavFile> listinfo;
    private Context contInst;
    private ClsSharedPreference sharedPreference;

    public Adapter_FavFile_Course(Context contInst) {
        this.contInst = contInst;
        sharedPreference = new ClsSharedPreference(contInst);
    }

    public List<Obj_FavFile> getData() {
        return listinfo;
    }

    public void setData(List<Obj_FavFile> listinfo) {
        this.listinfo = listinfo;
    }


    // Create new views (invoked by the layout manager)
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {

        // create a new view
        View itemLayoutView = LayoutInflater.from(contInst).inflate(R.layout.item_offline, parent, false);

        return new ItemViewHolder(itemLayoutView);

    }


    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {

        // The row title is the course name of the entry at this position.
        holder.tv_name.setText(listinfo.get(position).getName_course());
        // The count is hidden on every bind, so recycled rows never show it.
        holder.tv_count.setVisibility(View.GONE);
        holder.ll_Item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reads listinfo at the position captured at bind time. For example,
                // tapping the row bound at position 2 sends listinfo.get(2).getId_course() under
                // the key "id_course".
                Intent i = new Intent(contInst, Act_FavFile_File.class);
                i.putExtra("id_course", listinfo.get(position).getId_course());
                contInst.startActivity(i);
            }
        });


    }

    @Override
    public int getItemCount() {

        return listinfo.size();

    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name, tv_count;
        LinearLayout ll_Item;

        public ItemViewHolder(View v) {
            super(v);
            // A failed lookup is only printed, which leaves that field null for later binds.
            try {

                _bindViews(v);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void _bindViews(View v) {
            tv_name = (TextView) v.findViewById(R.id.tv_name);
            tv_count = (TextView) v.findViewById(R.id.tv_count);
            ll_Item = (LinearLayout) v.findViewById(R.id.ll_Item);

        }
    }
}
