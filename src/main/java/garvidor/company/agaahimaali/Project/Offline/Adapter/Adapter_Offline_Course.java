/*
 * Lists offline courses in a RecyclerView, one row per Obj_Data item given through setData. Each
 * bind queries the local database for that course's downloaded files and shows the title and file
 * count. Tapping a row opens Act_Offline_File with the course uuid, its title and the stored
 * training uuid. setData must run before the adapter is attached, since getItemCount reads
 * listinfo directly.
 */
package garvidor.company.agaahimaali.Project.Offline.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import garvidor.company.agaahimaali.BaseModels.Obj_Data;
import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Data.DbAdapter;
import garvidor.company.agaahimaali.Project.Course.Model.Obj_File;
import garvidor.company.agaahimaali.Project.Offline.Activity.Act_Offline_File;
import garvidor.company.agaahimaali.R;

public class Adapter_Offline_Course extends RecyclerView.Adapter<Adapter_Offline_Course.ItemViewHolder> {
    private List<Obj_Data> listinfo;
    /**
     * Replaced on every bind, so it only ever holds the file list of the most recently bound row.
     */
    private List<Obj_File> obj_file;
    private Context continst;
    private DbAdapter dbAdapter;
    String uuid_training;
    private ClsSharedPreference sharedPreference;

    public Adapter_Offline_Course(Context context) {
        this.continst = context;
        dbAdapter = new DbAdapter(continst);
        sharedPreference = new ClsSharedPreference(continst);
    }

    /**
     * Keeps the caller's list by reference and does not notify the adapter, so the caller must
     * trigger a refresh.
     */
    public void setData(List<Obj_Data> listinfo, String uuid_training) {
        this.listinfo = listinfo;
        this.uuid_training = uuid_training;
    }

    public List<Obj_Data> getData() {
        return listinfo;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(continst).inflate(R.layout.item_offline, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Empties the caller's own list, because setData stored that same reference.
     */
    public void clear() {
        listinfo.clear();
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        obj_file = new ArrayList<>();
        // The database is opened and closed around each query, once per bound row.
        dbAdapter.open();
        // Files are matched by this course's uuid and the user uuid kept in shared preferences;
        // for example, three matching rows put 3 into the count text.
        obj_file = dbAdapter.SELECT_LISTFile(listinfo.get(position).getUuid(), sharedPreference.get_uuid());
        dbAdapter.close();
        holder.tv_name.setText(listinfo.get(position).getTitle());
        holder.tv_count.setText("تعداد فایل دانلود شده : "+obj_file.size()+" فایل");
        holder.ll_Item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(continst, Act_Offline_File.class);
                // The position is captured at bind time, so the click uses whichever item sat
                // there when the row was bound.
                intent.putExtra("uuid_course", listinfo.get(position).getUuid());
                intent.putExtra("course_name", listinfo.get(position).getTitle());
                intent.putExtra("uuid_training", uuid_training);
                continst.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listinfo.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tv_count, tv_name;
        LinearLayout ll_Item;

        public ItemViewHolder(final View itemView) {
            super(itemView);
            // A failed view lookup is only logged, which leaves the view fields null.
            try {
                _bindViews(itemView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void _bindViews(final View itemView) {
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
            ll_Item = (LinearLayout) itemView.findViewById(R.id.ll_Item);
        }
    }

}
