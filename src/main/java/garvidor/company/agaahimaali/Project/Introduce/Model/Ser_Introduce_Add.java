package garvidor.company.agaahimaali.Project.Introduce.Model;

/**
 * Response body of the add request; the flag is read through isStatus.
 */
public class Ser_Introduce_Add {

    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
