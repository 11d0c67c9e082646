/*
 * Callbacks that PaymentPresenter drives: a wait state shared by all requests, two kinds of
 * failure, and one reply callback per request, with the code check and the wallet payment both
 * taking Ser_Code_Off.
 */
package garvidor.company.agaahimaali.Project.Wallet_Payment.Activity.payment_codeoff;

import garvidor.company.agaahimaali.Project.Wallet_Payment.Model.Ser_Banks;
import garvidor.company.agaahimaali.Project.Wallet_Payment.Model.Ser_Code_Off;
import garvidor.company.agaahimaali.Project.Wallet_Payment.Model.Ser_Submit_Payment;

public interface PaymentView {
    void showWait();

    void removeWait();

    void onFailure(String msg);

    void onServerFailure();

    void ResponseBanks(Ser_Banks ser);

    void ResponseCode(Ser_Code_Off ser);

    void ResponseWallet(Ser_Code_Off ser);

    void ResponsePayment(Ser_Submit_Payment ser);
}
