package garvidor.company.agaahimaali.Project.Earns_Money.Activity.Last_Pay_Details;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class LastPayDetailsPresenter {

    public LastPayDetailsPresenter(RetrofitApiInterface retrofitApiInterface, UnauthorizedView unauthorizedView, LastPayDetailsView lastPayDetailsView) {
    }

    public void Get_lastPayment(String api_token, String uuid, int page) {
    }
}
