package garvidor.company.agaahimaali.Project.Introduce.Model;

import java.util.List;

/**
 * Response body of the list request: an access flag plus the list of Obj_Introduce entries.
 */
public class Ser_Introduce_List {

    private boolean access;
    private List<Obj_Introduce> introducers;

    public boolean getAccess() {
        return access;
    }

    public List<Obj_Introduce> getIntroducers() {
        return introducers;
    }
}
