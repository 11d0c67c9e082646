package garvidor.company.agaahimaali.Project.Course.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import rm.com.audiowave.AudioWaveView;

import garvidor.company.agaahimaali.BaseModels.Obj_trains_course;
import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Data.DbAdapter;
import garvidor.company.agaahimaali.Project.Fav_File.Activity.NotePlayer;
import garvidor.company.agaahimaali.Project.Fav_File.Adapter.Adapter_FavFile;
import garvidor.company.agaahimaali.Project.Fav_File.Model.Obj_FavFile;
import garvidor.company.agaahimaali.R;

/**
 * One tab of Act_Notes: the user's notes on one course, each playable from its position and
 * deletable. The course comes from setcourse (the first tab shown) or initi (a tab selected).
 */
public class Frg_Notes extends Fragment implements Adapter_FavFile.OnclickListener {
    // Act_Notes hands the courses to one page only, so every page reads them from here.
    private static List<Obj_trains_course> list;
    private String uuid_course;
    RecyclerView rvList;
    TextView tvNotItem;
    private Adapter_FavFile adapter;
    private List<Obj_FavFile> listinfo;
    private NotePlayer notePlayer;

    public void getList(List<Obj_trains_course> list) {
        Frg_Notes.list = list;
    }

    public void setcourse(String uuid_course) {
        this.uuid_course = uuid_course;
        if (getView() != null) initList();
    }

    public void initi(int position) {
        setcourse(list.get(position).getuuid_course());
    }

    /** The page is left: its note stops. */
    public void onchange() {
        if (notePlayer != null) notePlayer.stop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notes, container, false);
        _bindViews(view);
        adapter = new Adapter_FavFile(getActivity());
        adapter.setListener(this);
        notePlayer = new NotePlayer(getActivity());
        rvList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        if (uuid_course != null) initList();
        return view;
    }

    private void initList() {
        DbAdapter dbAdapter = new DbAdapter(getActivity());
        dbAdapter.open();
        listinfo = dbAdapter.SELECT_LIst_FavFile_File(new ClsSharedPreference(getActivity()).get_uuid(), uuid_course);
        dbAdapter.close();
        adapter.setData(listinfo);
        rvList.setAdapter(adapter);
        tvNotItem.setVisibility(listinfo.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void changeview(int position, AudioWaveView wave, TextView tv_firsttime, TextView tv_finaltime, ImageView ic_play) {
        notePlayer.toggle(listinfo.get(position), wave, tv_firsttime, ic_play);
    }

    @Override
    public void delete_note(ImageView iv_delete, int position) {
        notePlayer.delete(listinfo, position);
        adapter.notifyDataSetChanged();
        if (listinfo.isEmpty()) tvNotItem.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        notePlayer.stop();
        super.onPause();
    }

    private void _bindViews(View view) {
        rvList = view.findViewById(R.id.rvList);
        tvNotItem = view.findViewById(R.id.tvNotItem);
    }
}
