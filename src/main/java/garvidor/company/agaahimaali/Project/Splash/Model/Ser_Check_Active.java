/*
 * Holds a status-check reply whose nested Data carries an int status, a base_url and a msg; any
 * field never assigned keeps its Java default, 0 or null.
 */
package garvidor.company.agaahimaali.Project.Splash.Model;

public class Ser_Check_Active {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private int status;
        private String base_url;
        private String msg;

        public int getStatus() {
            return status;
        }

        public String getBase_url() {
            return base_url;
        }

        public String getMsg() {
            return msg;
        }
    }
}
