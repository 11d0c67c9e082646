/*
 * One item of a search or list result: a uuid and a title, both filled from the response.
 */
package garvidor.company.agaahimaali.Project.Tiket.Model;

public class Obj_Tiket {

    private String uuid;
    private String title;

    public String getUuid() {
        return uuid;
    }

    public String getTitle() {
        return title;
    }
}
