/*
 * Callbacks for a request answered with a Ser_Status_Change: turn a wait indicator on and off,
 * then report a transport error message, a failed reply or the reply.
 */
package garvidor.company.agaahimaali.Project.Single_Question.Dialog;

import garvidor.company.agaahimaali.BaseModels.Ser_Status_Change;

public interface EditView {
    void showWait();

    void removeWait();

    void onFailure(String appErrorMessage);

    void onServerFailure(Ser_Status_Change response);

    void Response(Ser_Status_Change response);
}
