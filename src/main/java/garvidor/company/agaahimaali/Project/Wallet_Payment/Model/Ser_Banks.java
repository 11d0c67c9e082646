package garvidor.company.agaahimaali.Project.Wallet_Payment.Model;

import java.util.List;

/**
 * The bank gateways a payment can go through, and the user's wallet balance.
 */
public class Ser_Banks {

    private List<Obj_Bank> banks;
    private String wallet;

    public List<Obj_Bank> getBanks() {
        return banks;
    }

    public void setBanks(List<Obj_Bank> banks) {
        this.banks = banks;
    }

    public String getWallet() {
        return wallet;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }
}
