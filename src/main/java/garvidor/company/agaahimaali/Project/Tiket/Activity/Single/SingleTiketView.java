/*
 * Callbacks that the presenter drives for one thread: wait on and off, then an error message, a
 * non-200 body or the loaded thread.
 */
package garvidor.company.agaahimaali.Project.Tiket.Activity.Single;

import garvidor.company.agaahimaali.BaseModels.Ser_Message;

public interface SingleTiketView {
    void showWait();

    void removeWait();

    void onFailure(String appErrorMessage);

    void onServerFailure(Ser_Message response);

    void Response(Ser_Message response);
}
