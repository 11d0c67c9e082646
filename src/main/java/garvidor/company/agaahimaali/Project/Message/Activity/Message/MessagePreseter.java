package garvidor.company.agaahimaali.Project.Message.Activity.Message;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class MessagePreseter {

    public MessagePreseter(RetrofitApiInterface retrofitApiInterface, UnauthorizedView unauthorizedView, MessageView messageView) {
    }

    public void Get_Messages_List(String api_token, String uuid, int page) {
    }
}
