/*
 * Callbacks for a pay-details page request: wait on and off, a failure message, a server-error
 * body, and the loaded Ser_Pay_Detail.
 */
package garvidor.company.agaahimaali.Project.Earns_Money.Activity.Request_Pay_Details;

import garvidor.company.agaahimaali.Project.Earns_Money.model.Ser_Pay_Detail;

public interface RequestPayDetailsView {
    void showWait();

    void RemoveWait();

    void OnFailure(String message);

    void OnServerFailure(Ser_Pay_Detail response);

    void Response(Ser_Pay_Detail pay_detail);
}
