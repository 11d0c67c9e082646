/*
 * One entry of the wallet history, with its type code, amount and date as the server sends them.
 */
package garvidor.company.agaahimaali.Project.Wallet_Payment.Model;

public class Obj_History_Wallet {

    private int type;
    private String price;
    private String date;

    public int getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public String getDate() {
        return date;
    }
}
