/*
 * Callbacks around sending a question with SendQuestionPresenter: wait indicator on and off, a
 * failure message, a failed reply or the reply.
 */
package garvidor.company.agaahimaali.Project.Teacher.Send_Question;

import garvidor.company.agaahimaali.BaseModels.Ser_Status_Change;

public interface SendQuestionView {

    void showWait_percent(int progress);

    void ShowWait();

    void RemoveWait();

    void OnFailure(String error);

    void OnServerFailure(Ser_Status_Change body);

    void Response(Ser_Status_Change data);
}
