package garvidor.company.agaahimaali.Project.Tiket.Activity.Repeat_Tiket;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class Repeat_TiketPresenter {

    public Repeat_TiketPresenter(RetrofitApiInterface retrofitApiInterface, Repeat_TiketView repeat_tiketView, UnauthorizedView unauthorizedView) {
    }

    public void Get_frequentlyQuestion(String api_token, String uuid, String tiket_uuid) {
    }
}
