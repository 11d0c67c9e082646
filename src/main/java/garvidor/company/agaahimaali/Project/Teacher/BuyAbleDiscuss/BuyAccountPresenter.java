package garvidor.company.agaahimaali.Project.Teacher.BuyAbleDiscuss;

import android.content.Context;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class BuyAccountPresenter {

    public BuyAccountPresenter(RetrofitApiInterface retrofitApiInterface, BuyAbleDiscussView buyAbleDiscussView, UnauthorizedView unauthorizedView, Context context) {
    }

    public void getList(String api_token, String uuid) {
    }

    public void activeFreeAccount(String api_token, String uuid) {
    }
}
