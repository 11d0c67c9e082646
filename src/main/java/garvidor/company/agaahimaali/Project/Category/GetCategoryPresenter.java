package garvidor.company.agaahimaali.Project.Category;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class GetCategoryPresenter {

    public GetCategoryPresenter(RetrofitApiInterface retrofitApiInterface, GetCategoryView getCategoryView, UnauthorizedView unauthorizedView) {
    }

    public void GetCategory(String api_token, String uuid) {
    }
}
