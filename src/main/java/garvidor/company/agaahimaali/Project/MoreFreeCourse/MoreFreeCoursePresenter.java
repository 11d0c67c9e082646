package garvidor.company.agaahimaali.Project.MoreFreeCourse;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class MoreFreeCoursePresenter {

    public MoreFreeCoursePresenter(RetrofitApiInterface retrofitApiInterface, MoreFreeCourseView moreFreeCourseView, UnauthorizedView unauthorizedView) {
    }

    public void getData(String uuid, String api_token) {
    }

    public void getFiles(String uuid, String api_token, String product_uuid, int page) {
    }
}
