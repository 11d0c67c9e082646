/*
 * Response that wraps one nested object holding a title and a description.
 */
package garvidor.company.agaahimaali.Project.Tiket.Model;

public class Ser_Single_Question {

    /**
     * Null when the response lacks the object, so callers must check it before reading the title
     * or description.
     */
    private ObjData obj_data;

    public ObjData getObj_data() {
        return obj_data;
    }

    public static class ObjData {

        private String title;
        private String description;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }
}
