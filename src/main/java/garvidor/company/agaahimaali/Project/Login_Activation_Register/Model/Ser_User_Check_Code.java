package garvidor.company.agaahimaali.Project.Login_Activation_Register.Model;

/**
 * Body of an accepted code check: the token and uuid saved as the session.
 */
public class Ser_User_Check_Code {

    private String api_token;
    private String uuid;

    public String getApi_token() {
        return api_token;
    }

    public String getUuid() {
        return uuid;
    }
}
