/*
 * Callbacks a screen implements to show the wait state, failures and the earnings reply.
 */
package garvidor.company.agaahimaali.Project.Earns_Money.Activity.Way_Earns;

import garvidor.company.agaahimaali.Project.Earns_Money.model.Ser_Earning;

public interface WayEarnsView {
    void showWait();

    void removeWait();

    void onFailure(String appErrorMessage);

    void onServerFailure(Ser_Earning response);

    void Response(Ser_Earning ser_earning);
}
