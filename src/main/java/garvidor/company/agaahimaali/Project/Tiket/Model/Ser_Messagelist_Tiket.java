/*
 * Body of a message-list response. It holds a name, an image and a message total in obj_admin, the
 * messages as Obj_Data items, and a meta block with the page size.
 */
package garvidor.company.agaahimaali.Project.Tiket.Model;

import java.util.List;

import garvidor.company.agaahimaali.BaseModels.Obj_Data;

public class Ser_Messagelist_Tiket {

    private ObjAdmin obj_admin;
    /**
     * Null when the response carries no list, so callers must check it before iterating.
     */
    private List<Obj_Data> data;
    private Meta meta;

    public ObjAdmin getObj_admin() {
        return obj_admin;
    }

    public List<Obj_Data> getData() {
        return data;
    }

    public Meta getMeta() {
        return meta;
    }

    public static class ObjAdmin {

        private String name;
        private String image;
        /**
         * A count taken from the response; it stays 0 when absent, because that is an int field's
         * default.
         */
        private int message_total;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public int getMessage_total() {
            return message_total;
        }
    }

    public static class Meta {

        /**
         * Items per page; 0 when the response omits it.
         */
        private int per_page;

        public int getPerPage() {
            return per_page;
        }
    }
}
