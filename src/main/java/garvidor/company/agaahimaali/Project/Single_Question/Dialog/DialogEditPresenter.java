package garvidor.company.agaahimaali.Project.Single_Question.Dialog;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class DialogEditPresenter {

    public DialogEditPresenter(RetrofitApiInterface retrofitApiInterface, EditView editView, UnauthorizedView unauthorizedView) {
    }

    public void Edit_message(String uuid, String api_token, String message_uuid, String title, String file_uuid, String description) {
    }
}
