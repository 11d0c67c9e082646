package garvidor.company.agaahimaali.Project.Login_Activation_Register.Login;

/**
 * Declares no fields or methods.
 */
public class LoginPresenter {
}
