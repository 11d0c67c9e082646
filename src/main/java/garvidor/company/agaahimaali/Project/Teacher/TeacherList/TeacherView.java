/*
 * Two sets of callbacks for TeacherPresenter: showWait, removeWait, onFailure, onServerFailure and
 * Response serve the paged getList, while the Submit-named ones serve Submit.
 */
package garvidor.company.agaahimaali.Project.Teacher.TeacherList;

import garvidor.company.agaahimaali.Project.Teacher.Model.Ser_DiscussTeacher;
import garvidor.company.agaahimaali.Project.Teacher.Model.Ser_Status_Discuss;

public interface TeacherView {

    void showWait();

    void removeWait();

    void onFailure(String failureLogs);

    void onServerFailure(Ser_DiscussTeacher body);

    void Response(Ser_DiscussTeacher response);

    void ShowWaitSubmit();

    void RemoveWaitSubmit();

    void OnFailureSubmit(String failureLogs);

    void OnServerFailureSubmit(Ser_Status_Discuss body);

    void Submit(Ser_Status_Discuss response);
}
