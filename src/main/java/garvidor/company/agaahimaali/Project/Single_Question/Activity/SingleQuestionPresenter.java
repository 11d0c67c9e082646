package garvidor.company.agaahimaali.Project.Single_Question.Activity;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class SingleQuestionPresenter {

    public SingleQuestionPresenter(RetrofitApiInterface retrofitApiInterface, SingleQuestionView singleQuestionView, UnauthorizedView unauthorizedView) {
    }

    public void get_question(String uuid, String api_token, String messageTitle_uuid, int page) {
    }

    public void Get_check_canal(String uuid, String api_token, String messageTitle_uuid, String message_uuid, String answer_uuid, int public_msg) {
    }
}
