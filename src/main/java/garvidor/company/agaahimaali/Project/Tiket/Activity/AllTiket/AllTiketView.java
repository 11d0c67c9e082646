/*
 * Callbacks for AllTiketPresenter: wait indicator on and off, a failure message, a failed reply,
 * or the Ser_SendTiket reply.
 */
package garvidor.company.agaahimaali.Project.Tiket.Activity.AllTiket;

import garvidor.company.agaahimaali.Project.Tiket.Model.Ser_SendTiket;

public interface AllTiketView {
    void showWait();

    void removeWait();

    void onFailure(String appErrorMessage);

    void onServerFailure(Ser_SendTiket response);

    void Response(Ser_SendTiket response);
}
