package garvidor.company.agaahimaali.Project.Offline.Fragment;

import androidx.fragment.app.Fragment;

public class Frg_File_Voice_Offline extends Fragment {

    public void getId_type_course(String uuid_course, int type, String uuid_training) {
    }

    public void initList() {
    }
}
