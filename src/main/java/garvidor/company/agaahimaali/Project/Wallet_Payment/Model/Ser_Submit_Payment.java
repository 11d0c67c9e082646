/*
 * Reply to a charge: the gateway URL that Dialog_Codeoff opens with ACTION_VIEW.
 */
package garvidor.company.agaahimaali.Project.Wallet_Payment.Model;

public class Ser_Submit_Payment {

    private String url;

    public String getUrl() {
        return url;
    }
}
