/*
 * Shows the trainings that have offline content, one row each, with how many of their courses are
 * stored locally for the current user. The count comes from a database query made each time a row
 * is bound. A row click opens Act_Offline_Course for that training. setData must run before the
 * adapter is used, because getItemCount reads the list.
 */
package garvidor.company.agaahimaali.Project.Offline.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import garvidor.company.agaahimaali.BaseModels.Obj_Data;
import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Data.DbAdapter;
import garvidor.company.agaahimaali.Project.Offline.Activity.Act_Offline_Course;
import garvidor.company.agaahimaali.R;

public class Adapter_Offline_Train extends RecyclerView.Adapter<Adapter_Offline_Train.ItemViewHolder> {
    private Context continst;
    /**
     * obj_courses is scratch space overwritten on every bind. Only its size is shown.
     */
    private List<Obj_Data> listinfo, obj_courses;
    private DbAdapter dbAdapter;
    private ClsSharedPreference sharedPreference;


    public Adapter_Offline_Train(Context continst) {
        this.continst = continst;
        dbAdapter = new DbAdapter(continst);
        sharedPreference = new ClsSharedPreference(continst);
    }


    /**
     * Replaces the list without notifying the RecyclerView.
     */
    public void setData(List<Obj_Data> listInfo) {
        this.listinfo = listInfo;
    }

    public List<Obj_Data> getData() {
        return listinfo;
    }

    @NonNull
    @Override
    public Adapter_Offline_Train.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(continst).inflate(R.layout.item_offline, parent, false);
        return new ItemViewHolder(view);
    }

    public void clear() {
        listinfo.clear();
    }

    @Override
    public void onBindViewHolder(@NonNull final Adapter_Offline_Train.ItemViewHolder holder, final int position) {
        obj_courses = new ArrayList<>();
        dbAdapter.open();
        // Queries by the training uuid and the user uuid from preferences. The database is opened
        // and closed on every bind, so scrolling repeats this for each row shown.
        obj_courses = dbAdapter.SELECT_LISTCourse(listinfo.get(position).getUuid(), sharedPreference.get_uuid());
        dbAdapter.close();
        // Removes only literal <p> and </p> tags, so "<p>Intro</p>" shows as "Intro". Other markup
        // stays.
        holder.tv_name.setText(listinfo.get(position).getTitle().replace("</p>", "").replace("<p>", ""));
        holder.tv_count.setText("تعداد فصل دانلود شده : " + obj_courses.size() + " فصل");
        holder.ll_Item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(continst, Act_Offline_Course.class);
                intent.putExtra("uuid_training", listinfo.get(position).getUuid());
                // The same tag stripping is applied here, so the next screen gets the title the
                // row shows.
                intent.putExtra("train_name", listinfo.get(position).getTitle().replace("</p>", "").replace("<p>", ""));
                continst.startActivity(intent);
            }
        });

    }

    /**
     * Calls size() on the list passed to setData.
     */
    @Override
    public int getItemCount() {
        return listinfo.size();
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_count;
        LinearLayout ll_Item;

        public ItemViewHolder(View itemView) {
            super(itemView);
            try {
                _bindViews(itemView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void _bindViews(View itemView) {
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_count = itemView.findViewById(R.id.tv_count);
            ll_Item = itemView.findViewById(R.id.ll_Item);
        }
    }
}
