package garvidor.company.agaahimaali.Project.Introduce.Dialog;

import garvidor.company.agaahimaali.Project.Introduce.Model.Ser_Introduce_Add;
import garvidor.company.agaahimaali.Project.Introduce.Model.Ser_Introduce_Check;

/**
 * Two parallel callback sets, one for the check request and one for the add request: for each, a
 * wait pair, a success callback, a server-failure callback and a failure callback, kept apart so
 * their waits never mix.
 */
public interface Dialog_SendPhoneView {
    void showWait_add();

    void removeWait_add();

    void onFailure_add(String appErrorMessage);

    void onServerFailure_add(Ser_Introduce_Add response);

    void submit_introduce_add(Ser_Introduce_Add response);

    void showWait_check();

    void removeWait_check();

    void onFailure_check(String appErrorMessage);

    void onServerFailure_check(Ser_Introduce_Check response);

    void submit_introduce_check(Ser_Introduce_Check response);
}
