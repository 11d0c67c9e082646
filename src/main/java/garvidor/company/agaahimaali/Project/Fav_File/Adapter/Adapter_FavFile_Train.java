/*
 * Lists favorite entries by training name in a RecyclerView, and tapping a row opens
 * Act_FavFile_Course with that entry's training id. The list comes from setData, which only stores
 * the reference and does not notify the view, so the caller must set it before layout and refresh
 * the view after replacing it. Rows share the item_offline layout with the count text hidden.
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
import garvidor.company.agaahimaali.Project.Fav_File.Activity.Act_FavFile_Course;
import garvidor.company.agaahimaali.Project.Fav_File.Model.Obj_FavFile;
import garvidor.company.agaahimaali.R;

public class Adapter_FavFile_Train extends RecyclerView.Adapter<Adapter_FavFile_Train.ItemViewHolder> {

    /**
     * Stays null until setData runs; getItemCount calls size() on it, so it has to be set first.
     */
    private List<Obj_FavFile> listinfo;
    private Context contInst;
    private ClsSharedPreference sharedPreference;

    public Adapter_FavFile_Train(Context contInst) {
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
    public Adapter_FavFile_Train.ItemViewHolder onCreateViewHolder(ViewGroup parent,
                                                                   int viewType) {

        // create a new view
        View itemLayoutView = LayoutInflater.from(contInst).inflate(R.layout.item_offline, parent, false);

        return new Adapter_FavFile_Train.ItemViewHolder(itemLayoutView);

    }


    @Override
    public void onBindViewHolder(final Adapter_FavFile_Train.ItemViewHolder holder, final int position) {

        // The row title is the training name of the entry at this position.
        holder.tv_name.setText(listinfo.get(position).getName_train());
        // The count is hidden on each bind, so a recycled row does not keep a visible count.
        holder.tv_count.setVisibility(View.GONE);

        holder.ll_Item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when the row was bound. For example, the row
                // bound at position 0 sends listinfo.get(0).getId_train() as "id_train".
                Intent i = new Intent(contInst, Act_FavFile_Course.class);
                i.putExtra("id_train", listinfo.get(position).getId_train());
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
            // Errors from the view lookup are printed and swallowed, which leaves the fields
            // unset.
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
