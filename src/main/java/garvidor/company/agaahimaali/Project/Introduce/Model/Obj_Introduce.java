package garvidor.company.agaahimaali.Project.Introduce.Model;

/**
 * One entry of Ser_Introduce_List: a name and a tel string, with getters only.
 */
public class Obj_Introduce {

    private String name;
    private String tel;

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }
}
