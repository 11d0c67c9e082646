/*
 * One page of past payouts plus the overall totals. The totals (earningPayed, earningRemaining,
 * earningAll) are Strings as received. Meta carries only the page size, per_page.
 */
package garvidor.company.agaahimaali.Project.Earns_Money.model;

import java.util.List;

public class Ser_Last_Pay {

    /**
     * The element type is the nested Ser_Last_Pay.obj_detail below, not the same-named class
     * inside Ser_Pay_Detail.
     */
    private List<obj_detail> list;
    private String earningPayed;
    private String earningRemaining;
    private String earningAll;
    private Meta meta;

    public List<obj_detail> getList() {
        return list;
    }

    public String getEarningPayed() {
        return earningPayed;
    }

    public String getEarningRemaining() {
        return earningRemaining;
    }

    public String getEarningAll() {
        return earningAll;
    }

    public Meta getMeta() {
        return meta;
    }

    public static class obj_detail {
        /**
         * status is a raw int code; this class attaches no meaning to its values.
         */
        private int status;
        /**
         * payedPrice and requestPrice are separate Strings, so a requested amount and the amount
         * actually paid can differ.
         */
        private String payedPrice;
        private String requestPrice;
        private String payedDate;
        /**
         * file is a String reference, kept as received.
         */
        private String file;

        public int getStatus() {
            return status;
        }

        public String getPayedPrice() {
            return payedPrice;
        }

        public String getRequestPrice() {
            return requestPrice;
        }

        public String getPayedDate() {
            return payedDate;
        }

        public String getFile() {
            return file;
        }
    }

    public static class Meta {
        /**
         * per_page is the only paging value. A caller can compare it with list.size() to guess
         * whether more pages exist.
         */
        private int per_page;

        public int getPerPage() {
            return per_page;
        }
    }
}
