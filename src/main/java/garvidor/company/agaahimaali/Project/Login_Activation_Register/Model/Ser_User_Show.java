package garvidor.company.agaahimaali.Project.Login_Activation_Register.Model;

/**
 * User record loaded after activation; a null or empty name sends the user to Act_Register.
 */
public class Ser_User_Show {

    private String name;
    private String family;
    private String phone;

    public String getName() {
        return name;
    }

    public String getFamily() {
        return family;
    }

    public String getPhone() {
        return phone;
    }
}
