package garvidor.company.agaahimaali.Project.Wallet_Payment.Activity.wallet_charge;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class WalletPresenter {

    public WalletPresenter(RetrofitApiInterface retrofitApiInterface, UnauthorizedView unauthorizedView, WalletView walletView) {
    }

    public void Charge(String api_token, String uuid, String uuid_value, String type_param, int type, String price, String code, String assist_agent_uuid, String uuid_bank) {
    }

    public void GetListHistoryWallet(String api_token, String uuid, int page) {
    }
}
