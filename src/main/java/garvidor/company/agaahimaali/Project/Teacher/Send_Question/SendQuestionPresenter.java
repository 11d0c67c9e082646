package garvidor.company.agaahimaali.Project.Teacher.Send_Question;

import android.content.Context;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class SendQuestionPresenter {

    public SendQuestionPresenter(RetrofitApiInterface retrofitApiInterface, SendQuestionView sendQuestionView, UnauthorizedView unauthorizedView, Context context) {
    }

    public void message_create_teacher(String api_token, String uuid, String title, String description, int type, String file) {
    }

    public void onDestroy() {
    }
}
