package garvidor.company.agaahimaali.Project.Dialog_answer;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class DialogAnswerPresenter {

    public DialogAnswerPresenter(RetrofitApiInterface retrofitApiInterface, AnswerView answerView, UnauthorizedView unauthorizedView) {
    }

    public void Get_answer(String uuid, String api_token, String messageTitle_uuid, String message_uuid, String title, String file_uuid, String description) {
    }
}
