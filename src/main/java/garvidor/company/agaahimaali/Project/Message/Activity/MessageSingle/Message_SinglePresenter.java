package garvidor.company.agaahimaali.Project.Message.Activity.MessageSingle;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class Message_SinglePresenter {

    public Message_SinglePresenter(RetrofitApiInterface retrofitApiInterface, UnauthorizedView unauthorizedView, Message_SingleView message_singleView) {
    }

    public void Get_Messages_single(String api_token, String uuid, String message_uuid) {
    }
}
