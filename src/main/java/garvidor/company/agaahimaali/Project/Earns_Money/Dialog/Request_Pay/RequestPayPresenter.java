package garvidor.company.agaahimaali.Project.Earns_Money.Dialog.Request_Pay;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class RequestPayPresenter {

    public RequestPayPresenter(RetrofitApiInterface retrofitApiInterface, UnauthorizedView unauthorizedView, RequestPayView requestPayView) {
    }

    public void ResonRequest(String uuid, String api_token, int id) {
    }
}
