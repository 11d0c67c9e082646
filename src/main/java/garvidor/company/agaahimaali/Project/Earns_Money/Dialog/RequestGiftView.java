/*
 * Callbacks for a withdrawal request: wait on and off, a failure message, and the
 * Ser_Status_Change body for an error or a success.
 */
package garvidor.company.agaahimaali.Project.Earns_Money.Dialog;

import garvidor.company.agaahimaali.BaseModels.Ser_Status_Change;

public interface RequestGiftView {
    void showWait();

    void removeWait();

    void onFailure(String appErrorMessage);

    void onServerFailure(Ser_Status_Change response);

    void Response(Ser_Status_Change response);
}
