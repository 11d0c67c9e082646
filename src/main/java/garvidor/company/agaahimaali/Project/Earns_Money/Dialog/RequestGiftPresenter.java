package garvidor.company.agaahimaali.Project.Earns_Money.Dialog;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class RequestGiftPresenter {

    public RequestGiftPresenter(RetrofitApiInterface retrofitApiInterface, UnauthorizedView unauthorizedView, RequestGiftView requestGiftView) {
    }

    public void GiftRequest(String uuid, String api_token, String sheba_number, String card_number, String price) {
    }
}
