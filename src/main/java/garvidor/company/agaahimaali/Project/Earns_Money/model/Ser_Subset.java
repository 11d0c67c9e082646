/*
 * One page of referred users. The field is named data, not list as in the other page models, and
 * Meta carries per_page.
 */
package garvidor.company.agaahimaali.Project.Earns_Money.model;

import java.util.List;

public class Ser_Subset {

    private List<Obj_Subset> data;
    private Meta meta;

    public List<Obj_Subset> getData() {
        return data;
    }

    public Meta getMeta() {
        return meta;
    }

    public static class Obj_Subset {
        private String name;
        private String family;
        private String buyMonth;
        /**
         * percent is an int, and buyMonth is a String kept as received.
         */
        private int percent;
        private String image;

        public String getName() {
            return name;
        }

        public String getFamily() {
            return family;
        }

        public String getBuyMonth() {
            return buyMonth;
        }

        public int getPercent() {
            return percent;
        }

        public String getImage() {
            return image;
        }
    }

    public static class Meta {
        /**
         * The page size the server used; comparing it with getData().size() hints at whether
         * another page exists.
         */
        private int per_page;

        public int getPerPage() {
            return per_page;
        }
    }
}
