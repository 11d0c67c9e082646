package garvidor.company.agaahimaali.Project.Introduce.Activity;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class ListIntroducePresenter {

    public ListIntroducePresenter(RetrofitApiInterface retrofitApiInterface, UnauthorizedView unauthorizedView, ListIntroduceView listIntroduceView) {
    }

    public void Get_Introduce_list(String api_token, String uuid, String product_uuid) {
    }
}
