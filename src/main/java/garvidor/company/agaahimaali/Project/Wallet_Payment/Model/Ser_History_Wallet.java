/*
 * One page of wallet history together with the bank gateways; Meta holds per_page, the number of
 * entries a page holds.
 */
package garvidor.company.agaahimaali.Project.Wallet_Payment.Model;

import java.util.List;

public class Ser_History_Wallet {

    private List<Obj_History_Wallet> data;
    private List<Obj_Bank> banks;
    private Meta meta;

    public List<Obj_History_Wallet> getData() {
        return data;
    }

    public List<Obj_Bank> getBanks() {
        return banks;
    }

    public Meta getMeta() {
        return meta;
    }

    public static class Meta {
        private int per_page;

        public int getPerPage() {
            return per_page;
        }
    }
}
