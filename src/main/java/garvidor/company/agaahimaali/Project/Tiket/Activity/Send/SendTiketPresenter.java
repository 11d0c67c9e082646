package garvidor.company.agaahimaali.Project.Tiket.Activity.Send;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class SendTiketPresenter {

    public SendTiketPresenter(RetrofitApiInterface retrofitApiInterface, SendTiketView sendTiketView, UnauthorizedView unauthorizedView, Context context) {
    }

    public void Create_MessageTitle_File(String api_token, String uuid, Uri file, String parent_uuid, String title, String description, String type, File image, int type_message, int is_public) {
    }

    public void Create_MessageTitle_Text(String api_token, String uuid, String parent_uuid, String title, String description, int type_message, int is_public) {
    }

    public void onDestroy() {
    }
}
