package garvidor.company.agaahimaali.Project.Earns_Money.model;

public class Ser_Earning {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String reagent_code;
        private String reagent_description;
        private String reagent_rule;

        public String getReagent_code() {
            return reagent_code;
        }

        public String getReagent_description() {
            return reagent_description;
        }

        public String getReagent_rule() {
            return reagent_rule;
        }
    }
}
