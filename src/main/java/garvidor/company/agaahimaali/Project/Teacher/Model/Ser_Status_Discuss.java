/*
 * Reply of TeacherPresenter.Submit: a boolean status, an int message_title_status and a message;
 * each keeps its default if unassigned.
 */
package garvidor.company.agaahimaali.Project.Teacher.Model;

public class Ser_Status_Discuss {

    private boolean status;
    private int message_title_status;
    private String message;

    public boolean isStatus() {
        return status;
    }

    public int getMessage_title_status() {
        return message_title_status;
    }

    public String getMessage() {
        return message;
    }
}
