/*
 * Callbacks for DeatilTiketPresenter; the reply callback is spelled Responce, and implementations
 * must use that spelling.
 */
package garvidor.company.agaahimaali.Project.Tiket.Activity.Detail;

import garvidor.company.agaahimaali.Project.Tiket.Model.Ser_Messagelist_Tiket;

public interface DeatilTiketView {
    void showWait();

    void removeWait();

    void onFailure(String appErrorMessage);

    void onServerFailure(Ser_Messagelist_Tiket response);

    void Responce(Ser_Messagelist_Tiket response);
}
