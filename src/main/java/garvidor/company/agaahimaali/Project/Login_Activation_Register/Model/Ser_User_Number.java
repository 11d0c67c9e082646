package garvidor.company.agaahimaali.Project.Login_Activation_Register.Model;

/**
 * Body of the code request; Act_Activation shows a toast only when status is true.
 */
public class Ser_User_Number {

    private boolean status;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
