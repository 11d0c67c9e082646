package garvidor.company.agaahimaali.Project.Login_Activation_Register.Activation;

import garvidor.company.agaahimaali.Project.Login_Activation_Register.Model.Ser_User_Check_Code;
import garvidor.company.agaahimaali.Project.Login_Activation_Register.Model.Ser_User_Number;
import garvidor.company.agaahimaali.Project.Login_Activation_Register.Model.Ser_User_Show;

/**
 * Callbacks for three requests, grouped by the body type they carry: Ser_User_Number for the
 * code-request stage, Ser_User_Check_Code for the code check, and Ser_User_Show for the user load.
 * Each stage has its own show and remove wait methods, its own success method and its own
 * server-failure method. Act_Activation maps every wait pair onto one spinner and every failure
 * onto a toast.
 */
public interface ActivationView {

    void ShowWaitActivation();

    void RemoveWaitActivation();

    void CheckCode(Ser_User_Check_Code response);

    void LimitedIP(Ser_User_Check_Code response);

    void IncorrectCode();

    void LimitedDevice();

    void OnServerFailureActivation(Ser_User_Check_Code response);

    void OnFailureActivation(String message);

    void ShowWaitShowInfo();

    void RemoveWaitShowInfo();

    void GetInfo(Ser_User_Show response);

    void OnServerFailurShowInfo(Ser_User_Show response);

    void OnFailureShowInfo(String message);

    void ShowWaitActivationSms();

    void RemoveWaitActivationSms();

    void Response(Ser_User_Number response);

    void onBlockedUser();

    void limitedUser();

    void onBlockedDevice();

    void OnServerFailure(Ser_User_Number response);

    void RemoveWait();

    void OnFailure(String message);
}
