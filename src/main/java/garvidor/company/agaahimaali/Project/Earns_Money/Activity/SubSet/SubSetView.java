/*
 * Callbacks through which SubSetPresenter reports its wait, its errors and a loaded Ser_Subset
 * page to the screen.
 */
package garvidor.company.agaahimaali.Project.Earns_Money.Activity.SubSet;

import garvidor.company.agaahimaali.Project.Earns_Money.model.Ser_Subset;

public interface SubSetView {
    void showWait();

    void removeWait();

    void onFailure(String appErrorMessage);

    void onServerFailure(Ser_Subset data);

    void Response(Ser_Subset subset);
}
