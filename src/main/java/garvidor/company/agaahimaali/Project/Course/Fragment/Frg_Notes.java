package garvidor.company.agaahimaali.Project.Course.Fragment;

import androidx.fragment.app.Fragment;

import java.util.List;

import garvidor.company.agaahimaali.BaseModels.Obj_trains_course;

public class Frg_Notes extends Fragment {

    public void getList(List<Obj_trains_course> list) {
    }

    public void setcourse(String uuid_course) {
    }

    public void initi(int position) {
    }

    public void onchange() {
    }
}
