/*
 * Callbacks for the wallet charge screen, in two parallel sets: wait, failure, server failure and
 * reply for a payment submission (Ser_Submit_Payment), and the same four for the wallet history
 * list (Ser_History_Wallet).
 */
package garvidor.company.agaahimaali.Project.Wallet_Payment.Activity.wallet_charge;

import garvidor.company.agaahimaali.Project.Wallet_Payment.Model.Ser_History_Wallet;
import garvidor.company.agaahimaali.Project.Wallet_Payment.Model.Ser_Submit_Payment;

public interface WalletView {
    void showWait();

    void removeWait();

    void onFailure(String msg);

    void onServerFailure(Ser_Submit_Payment ser);

    void Response(Ser_Submit_Payment ser);

    void showwaitList();

    void RemoveWaitList();

    void OnFailureList(String msg);

    void OnServerFailureList(Ser_History_Wallet ser);

    void RessponseListHistoryWallet(Ser_History_Wallet ser);
}
