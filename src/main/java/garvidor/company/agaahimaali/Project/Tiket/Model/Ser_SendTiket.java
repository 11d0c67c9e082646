/*
 * Has the same shape as the search result: Obj_Tiket items and a meta block that holds the page
 * size.
 */
package garvidor.company.agaahimaali.Project.Tiket.Model;

import java.util.List;

public class Ser_SendTiket {

    private List<Obj_Tiket> data;
    private Meta meta;

    public List<Obj_Tiket> getData() {
        return data;
    }

    public Meta getMeta() {
        return meta;
    }

    public static class Meta {

        /**
         * Stays 0 when the response has no value for it.
         */
        private int per_page;

        public int getPerPage() {
            return per_page;
        }
    }
}
