package garvidor.company.agaahimaali.Project.Login_Activation_Register.Register;

import garvidor.company.agaahimaali.Project.Login_Activation_Register.Model.Ser_User_Update;

/**
 * Register callbacks: a wait pair, success, an unknown-code failure, a server failure and a
 * transport failure carrying a string.
 */
public interface RegisterView {

    void ShowWaitRegister();

    void RemoveWaitRegister();

    void OnFailureRegister(String err);

    void OnServerFailureRegister(Ser_User_Update ser_user_update);

    void OnFailureReagentCode(Ser_User_Update ser_user_update);

    void Register(Ser_User_Update ser_user_update);
}
