package garvidor.company.agaahimaali.Project.Introduce.Dialog;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class Dialog_SendPhonePresenter {

    public Dialog_SendPhonePresenter(RetrofitApiInterface retrofitApiInterface, UnauthorizedView unauthorizedView, Dialog_SendPhoneView dialog_sendPhoneView) {
    }

    public void Submit_Introducer_Check(String api_token, String uuid, String phone) {
    }

    public void Submit_Introducer_Add(String api_token, String uuid, String phone, String product_uuid) {
    }
}
