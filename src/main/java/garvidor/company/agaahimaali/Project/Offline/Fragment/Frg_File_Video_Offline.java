package garvidor.company.agaahimaali.Project.Offline.Fragment;

/** The tab of one course's downloaded video files. */
public class Frg_File_Video_Offline extends Frg_File_All_Offline {

    public void getId_type_course(String uuid_course, int type, String uuid_training) {
        this.type = type;
        getId_type_course(uuid_course, uuid_training);
    }
}
