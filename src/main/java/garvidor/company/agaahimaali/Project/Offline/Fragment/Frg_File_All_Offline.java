/*
 * Lists one course's downloaded files from the local database, filtered by type, for the offline
 * screen's tabs. The host sets the course and training ids through getId_type_course, and the
 * typed subclasses also set type. This must happen before the view is created, since onCreateView
 * builds the list straight away. initList can be called again later to reread the database.
 */
package garvidor.company.agaahimaali.Project.Offline.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Data.DbAdapter;
import garvidor.company.agaahimaali.Project.Course.Model.Obj_File;
import garvidor.company.agaahimaali.Project.Offline.Adapter.Adapter_Offline_Files;
import garvidor.company.agaahimaali.R;

/** One course's downloaded files of every type; the typed tabs narrow it to one type. */
public class Frg_File_All_Offline extends Fragment {

    protected String uuid_course, uuid_training;
    /** 0 for every type, else 1 video, 2 voice, 3 pdf. */
    protected int type;

    /******* _bindViews **********/
    RecyclerView rvList;
    TextView tvNotItem;

    public void getId_type_course(String uuid_course, String uuid_training) {
        this.uuid_course = uuid_course;
        this.uuid_training = uuid_training;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file_offline, container, false);
        rvList = view.findViewById(R.id.rvList);
        tvNotItem = view.findViewById(R.id.tvNotItem);
        // The layout manager is set once here, so initList only has to swap in a new adapter.
        rvList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        initList();
        return view;
    }

    /** Reads the list again; before the view exists there is nothing to show it in. */
    public void initList() {
        if (rvList == null) return;
        DbAdapter dbAdapter = new DbAdapter(getContext());
        String uuid = new ClsSharedPreference(getContext()).get_uuid();
        dbAdapter.open();
        // For example, type 2 reads only voice files through SELECT_LISTFile_Type, while the
        // default 0 takes the untyped query.
        List<Obj_File> list = type == 0 ? dbAdapter.SELECT_LISTFile(uuid_course, uuid) : dbAdapter.SELECT_LISTFile_Type(uuid_course, uuid, type);
        // Closed as soon as the rows are read, before any view work.
        dbAdapter.close();
        Adapter_Offline_Files adapter = new Adapter_Offline_Files(getContext());
        adapter.setData(list, uuid_training, uuid_course);
        rvList.setAdapter(adapter);
        tvNotItem.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
