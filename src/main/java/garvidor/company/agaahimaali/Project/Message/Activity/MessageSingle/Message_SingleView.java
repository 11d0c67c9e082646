/*
 * Main-thread callbacks for showing one message: wait on and off, then the parsed detail, a server
 * failure or a transport failure.
 */
package garvidor.company.agaahimaali.Project.Message.Activity.MessageSingle;

import garvidor.company.agaahimaali.Project.Message.Model.Ser_Message_Detail;

public interface Message_SingleView {
    void showWait();

    void removeWait();

    void onFailure(String appErrorMessage);

    void onServerFailure(Ser_Message_Detail response);

    void Response(Ser_Message_Detail response);
}
