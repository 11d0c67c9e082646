/*
 * Wraps a reply whose data is a list of categories, each with a uuid and a title. Because toString
 * returns the title, the categories can go straight into an adapter.
 */
package garvidor.company.agaahimaali.BaseModels;

import java.util.List;

public class Ser_Category {

    /**
     * Stays null until set.
     */
    private List<Obj_Category> data;

    public List<Obj_Category> getData() {
        return data;
    }

    public void setData(List<Obj_Category> data) {
        this.data = data;
    }

    public static class Obj_Category {

        private String uuid;
        private String title;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        // The category spinner (an ArrayAdapter) shows this text.
        @Override
        public String toString() {
            return title;
        }
    }
}
