/*
 * Two independent callback sets: the plain ones report loading a page of messages, the chanel ones
 * report a public_msg change. SingleQuestionPresenter calls each set's removeWait before its
 * outcome.
 */
package garvidor.company.agaahimaali.Project.Single_Question.Activity;

import garvidor.company.agaahimaali.BaseModels.Ser_Message;
import garvidor.company.agaahimaali.BaseModels.Ser_Status_Change;

public interface SingleQuestionView {
    void showWait();

    void removeWait();

    void onFailure(String appErrorMessage);

    void onServerFailure(Ser_Message jsonResponse);

    void Response(Ser_Message response);

    void showWaitchanel();

    void removeWaitchanel();

    void onFailurechanel(String appErrorMessage);

    void onServerFailurechanel(Ser_Status_Change jsonResponse);

    void Responsechanel(Ser_Status_Change response);
}
