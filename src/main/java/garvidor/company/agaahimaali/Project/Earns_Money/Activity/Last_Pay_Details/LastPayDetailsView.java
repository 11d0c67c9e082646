/*
 * Callbacks a screen implements to follow a last-payments request: wait shown and removed, a
 * failure message, a server-error body, or the loaded Ser_Last_Pay.
 */
package garvidor.company.agaahimaali.Project.Earns_Money.Activity.Last_Pay_Details;

import garvidor.company.agaahimaali.Project.Earns_Money.model.Ser_Last_Pay;

public interface LastPayDetailsView {
    void showWait();

    void RemoveWait();

    void OnFailure(String message);

    void OnServerFailure(Ser_Last_Pay response);

    void Response(Ser_Last_Pay lastPay);
}
