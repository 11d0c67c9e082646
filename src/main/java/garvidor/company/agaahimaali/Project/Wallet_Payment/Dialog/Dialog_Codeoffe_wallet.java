/*
 * Keeps the parent's layout, gateway request and code check, and changes only the title, the
 * submit action and two callbacks. As a result the payment goes through PayWallet instead of
 * Charge, and no gateway uuid is kept.
 */
package garvidor.company.agaahimaali.Project.Wallet_Payment.Dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import garvidor.company.agaahimaali.Component.Number_Formater_Aln;
import garvidor.company.agaahimaali.Project.Teacher.BuyAbleDiscuss.Act_Buy_AbleDiscuss;
import garvidor.company.agaahimaali.Project.Wallet_Payment.Model.Ser_Banks;
import garvidor.company.agaahimaali.Project.Wallet_Payment.Model.Ser_Code_Off;
import garvidor.company.agaahimaali.R;

/**
 * Dialog_Codeoff paying from the wallet: it shows the balance, and the server takes the price
 * (lowered by a valid discount code) from it when the balance covers it.
 */
public class Dialog_Codeoffe_wallet extends Dialog_Codeoff {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate binds the views, so the title and the balance row can only be changed
        // after it.
        super.onCreate(savedInstanceState);
        tv_title_dialog.setText(R.string.w_pay_wallet);
        tv_wallet.setVisibility(View.VISIBLE);
    }

    @Override
    public void tv_submit() {
        paymentPresenter.PayWallet(sharedPreference.get_api_token(), sharedPreference.get_uuid(), uuid_value, type_param, price, code);
    }

    @Override
    public void ResponseBanks(Ser_Banks ser) {
        // The balance from the gateway reply is both cached in preferences and shown.
        sharedPreference.setWallet(ser.getWallet());
        tv_wallet.setText(getString(R.string.w_wallet_balance, Number_Formater_Aln.GetMoneyFormat(ser.getWallet())));
    }

    @Override
    public void ResponseWallet(Ser_Code_Off ser) {
        // The message is shown either way; on failure the dialog stays open for another try.
        Toast.makeText(contInst, ser.getMessage(), Toast.LENGTH_SHORT).show();
        if (ser.isStatus()) {
            sharedPreference.setWallet(ser.getWallet());
            if (Act_Buy_AbleDiscuss.mBottomSheetDialog != null) Act_Buy_AbleDiscuss.mBottomSheetDialog.dismiss();
            finish();
        }
    }
}
