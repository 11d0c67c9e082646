/*
 * The response of the earnings call. Every value sits inside the nested Data object, so callers
 * read getData() first, and getData() is null if the response had no data.
 */
package garvidor.company.agaahimaali.Project.Earns_Money.model;

import java.util.List;

public class Ser_Earning {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * The reagent fields hold the referral code and the texts shown with it, all kept as
         * received.
         */
        private String reagent_code;
        private String reagent_description;
        private String reagent_rule;
        /**
         * gift_price is a String while minimum_request is an int, so comparing the two needs the
         * caller to parse gift_price.
         */
        private String gift_price;
        private int minimum_request;
        private String card_number;
        /**
         * card_number and sheba_number come from the server and can match the destination fields
         * that RequestGiftPresenter.GiftRequest sends.
         */
        private String sheba_number;
        /**
         * These lists stay null when the response omits them, not empty.
         */
        private List<Obj_Detail> my_earns;
        private List<Obj_TopSeller> top_sellers;

        public String getReagent_code() {
            return reagent_code;
        }

        public String getReagent_description() {
            return reagent_description;
        }

        public String getReagent_rule() {
            return reagent_rule;
        }

        public String getGift_price() {
            return gift_price;
        }

        public int getMinimum_request() {
            return minimum_request;
        }

        public String getCard_number() {
            return card_number;
        }

        public String getSheba_number() {
            return sheba_number;
        }

        public List<Obj_Detail> getMy_earns() {
            return my_earns;
        }

        public List<Obj_TopSeller> getTop_sellers() {
            return top_sellers;
        }
    }
}
