package garvidor.company.agaahimaali.Project.Introduce.Model;

/**
 * Response body of the phone check: a status flag plus a name.
 */
public class Ser_Introduce_Check {

    private boolean status;
    private String name;

    public boolean isStatus() {
        return status;
    }

    public String getName() {
        return name;
    }
}
