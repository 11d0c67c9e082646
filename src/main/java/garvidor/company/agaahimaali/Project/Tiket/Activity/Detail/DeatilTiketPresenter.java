package garvidor.company.agaahimaali.Project.Tiket.Activity.Detail;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class DeatilTiketPresenter {

    public DeatilTiketPresenter(RetrofitApiInterface retrofitApiInterface, DeatilTiketView deatilTiketView, UnauthorizedView unauthorizedView) {
    }

    public void get_message_list(String api_token, String uuid, int type, int page) {
    }
}
