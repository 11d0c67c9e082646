package garvidor.company.agaahimaali.Project.Tiket.Activity.Search;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class SearchTiketPresenter {

    public SearchTiketPresenter(SearchTiketView searchTiketView, RetrofitApiInterface retrofitApiInterface, UnauthorizedView unauthorizedView) {
    }

    public void GetSearchList(String uuid, String api_token, String value, int page) {
    }
}
