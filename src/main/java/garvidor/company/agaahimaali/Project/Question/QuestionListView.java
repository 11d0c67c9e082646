/*
 * Callbacks driven by QuestionListPresenter: the waiting state, then a page of titles, a server
 * error or a transport failure.
 */
package garvidor.company.agaahimaali.Project.Question;

import garvidor.company.agaahimaali.Project.Teacher.Model.Ser_DiscussTeacher;

public interface QuestionListView {
    void showWait();

    void removeWait();

    void onFailure(String appErrorMessage);

    void onServerFailure(Ser_DiscussTeacher response);

    void Response(Ser_DiscussTeacher response);
}
