/*
 * Reply of TeacherPresenter.getList: one page of Obj_Data items, a question_button block holding a
 * boolean status and a message, and a meta block holding per_page.
 */
package garvidor.company.agaahimaali.Project.Teacher.Model;

import java.util.List;

import garvidor.company.agaahimaali.BaseModels.Obj_Data;

public class Ser_DiscussTeacher {

    private QuestionButton question_button;
    private List<Obj_Data> data;
    private Meta meta;

    public QuestionButton getQuestion_button() {
        return question_button;
    }

    public List<Obj_Data> getData() {
        return data;
    }

    public Meta getMeta() {
        return meta;
    }

    public static class QuestionButton {

        private boolean status;
        private String message;

        public boolean isStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }
    }

    public static class Meta {

        private int per_page;

        /**
         * The getter is spelled getPerPage while the field stays per_page; it returns 0 when
         * nothing assigned the field.
         */
        public int getPerPage() {
            return per_page;
        }
    }
}
