/*
 * Callbacks a profile screen implements to show waiting, the user's data, a server error or a
 * transport failure.
 */
package garvidor.company.agaahimaali.Project.Profile.Show;

import garvidor.company.agaahimaali.Project.Login_Activation_Register.Model.Ser_User_Show;

public interface ProfileView {

    void ShowWait();

    void RemoveWait();

    void GetInfo(Ser_User_Show response);

    void OnServerFailure(Ser_User_Show response);

    void OnFailure(String message);
}
