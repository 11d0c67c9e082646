/*
 * Reply of activeFreeAccount: a single boolean status, which stays false if never assigned.
 */
package garvidor.company.agaahimaali.Project.Teacher.Model;

public class Ser_FreeAccount {

    private boolean status;

    public boolean getStatus() {
        return status;
    }
}
