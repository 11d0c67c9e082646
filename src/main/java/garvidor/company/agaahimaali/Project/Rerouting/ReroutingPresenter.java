package garvidor.company.agaahimaali.Project.Rerouting;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Rerouting.Model.Ser_Rerouting;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class ReroutingPresenter {

    public ReroutingPresenter(RetrofitApiInterface retrofitApiInterface, ReroutingView<Ser_Rerouting> reroutingView, UnauthorizedView unauthorizedView) {
    }

    public void getdata(String api_token, String uuid) {
    }
}
