/*
 * Main-thread callbacks from the inbox presenter: a wait pair, then success, server failure or
 * transport failure.
 */
package garvidor.company.agaahimaali.Project.Message.Activity.Message;

import garvidor.company.agaahimaali.BaseModels.Ser_Message;

public interface MessageView {
    void showWait();

    void removeWait();

    void onFailure(String appErrorMessage);

    void onServerFailure(Ser_Message response);

    void Response(Ser_Message response);
}
