package garvidor.company.agaahimaali.Project.Wallet_Payment.Model;

/**
 * Reply to a discount code check (price is the lowered price) and to a payment from the wallet
 * (wallet is the balance left).
 */
public class Ser_Code_Off {

    private boolean status;
    private String message;
    private String price;
    private String wallet;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getWallet() {
        return wallet;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }
}
