package garvidor.company.agaahimaali.Project.Earns_Money.Activity.Request_Pay_Details;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class RequestPayDetailsPresenter {

    public RequestPayDetailsPresenter(RetrofitApiInterface retrofitApiInterface, UnauthorizedView unauthorizedView, RequestPayDetailsView requestPayDetailsView) {
    }

    public void Get_requestableList(String api_token, String uuid, int page) {
    }

    public void Get_unRequestableList(String api_token, String uuid, int page) {
    }
}
