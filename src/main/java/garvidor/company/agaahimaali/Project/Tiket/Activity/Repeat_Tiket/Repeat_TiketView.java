/*
 * Callbacks that a screen implements to show a request's wait state and its outcome: a success, a
 * server failure or a transport error message.
 */
package garvidor.company.agaahimaali.Project.Tiket.Activity.Repeat_Tiket;

import garvidor.company.agaahimaali.Project.Tiket.Model.Ser_Single_Question;

public interface Repeat_TiketView {
    void showWait();

    void removeWait();

    void onFailure(String appErrorMessage);

    void onServerFailure(Ser_Single_Question jsonResponse);

    void Responce(Ser_Single_Question jsonResponse);
}
