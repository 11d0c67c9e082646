/*
 * Callbacks for the unrequestable-reason request: wait on and off, a failure message, and the
 * Obj_UnRequestableReasonModel body for an error or a success.
 */
package garvidor.company.agaahimaali.Project.Earns_Money.Dialog.Request_Pay;

import garvidor.company.agaahimaali.Project.Earns_Money.model.Obj_UnRequestableReasonModel;

public interface RequestPayView {
    void showWait();

    void removeWait();

    void onFailure(String appErrorMessage);

    void onServerFailure(Obj_UnRequestableReasonModel response);

    void Response(Obj_UnRequestableReasonModel response);
}
