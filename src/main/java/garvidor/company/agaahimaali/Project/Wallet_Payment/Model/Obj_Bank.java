/*
 * One bank gateway; Dialog_Codeoff sends the first one's uuid with an online charge.
 */
package garvidor.company.agaahimaali.Project.Wallet_Payment.Model;

public class Obj_Bank {

    private String uuid;
    private String title;
    private String image;

    public String getUuid() {
        return uuid;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
