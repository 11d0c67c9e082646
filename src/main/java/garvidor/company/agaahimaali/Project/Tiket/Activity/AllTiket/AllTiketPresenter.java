package garvidor.company.agaahimaali.Project.Tiket.Activity.AllTiket;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class AllTiketPresenter {

    public AllTiketPresenter(RetrofitApiInterface retrofitApiInterface, AllTiketView allTiketView, UnauthorizedView unauthorizedView) {
    }

    public void Get_question_tiket(String api_token, String uuid, int page) {
    }
}
