package garvidor.company.agaahimaali.Project.Earns_Money.Activity.Way_Earns;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class WayEarnsPresenter {

    public WayEarnsPresenter(RetrofitApiInterface retrofitApiInterface, UnauthorizedView unauthorizedView, WayEarnsView wayEarnsView) {
    }

    public void GetInfo(String api_token, String uuid) {
    }
}
