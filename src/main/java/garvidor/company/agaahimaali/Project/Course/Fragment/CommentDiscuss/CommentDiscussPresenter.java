package garvidor.company.agaahimaali.Project.Course.Fragment.CommentDiscuss;

import android.content.Context;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class CommentDiscussPresenter {

    public CommentDiscussPresenter(RetrofitApiInterface retrofitApiInterface, CommentDiscussView commentDiscussView, UnauthorizedView unauthorizedView, Context contInst) {
    }

    public void get_list(String api_token, String uuid, String product_uuid, int page) {
    }
}
