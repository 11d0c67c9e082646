package garvidor.company.agaahimaali.Project.Earns_Money.Activity.SubSet;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class SubSetPresenter {

    public SubSetPresenter(RetrofitApiInterface retrofitApiInterface, UnauthorizedView unauthorizedView, SubSetView subSetView) {
    }

    public void Get_List(String api_token, String uuid, int page) {
    }
}
