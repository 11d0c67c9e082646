/*
 * One page of per-sale earnings, returned by both pay-details list calls. Each obj_detail adds an
 * id and an avatar to the Obj_Detail fields, and Meta holds per_page.
 */
package garvidor.company.agaahimaali.Project.Earns_Money.model;

import java.util.List;

public class Ser_Pay_Detail {

    private List<obj_detail> list;
    private Meta meta;

    public List<obj_detail> getList() {
        return list;
    }

    public Meta getMeta() {
        return meta;
    }

    public static class obj_detail {
        /**
         * id identifies the earning, for example as the int that RequestPayPresenter.ResonRequest
         * sends.
         */
        private int id;
        private String nameUser;
        private String nameProduct;
        private int priceProduct;
        /**
         * priceProduct and myPrice are ints, while timePayment and avatar stay Strings.
         */
        private int myPrice;
        private String timePayment;
        private String avatar;

        public int getId() {
            return id;
        }

        public String getNameUser() {
            return nameUser;
        }

        public String getNameProduct() {
            return nameProduct;
        }

        public int getPriceProduct() {
            return priceProduct;
        }

        public int getMyPrice() {
            return myPrice;
        }

        public String getTimePayment() {
            return timePayment;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    public static class Meta {
        /**
         * Read through getPerPage; the field name and the getter name differ.
         */
        private int per_page;

        public int getPerPage() {
            return per_page;
        }
    }
}
