package garvidor.company.agaahimaali.Project.AllFiles;

import android.content.Context;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;

public class AllFilesPresenter {

    public AllFilesPresenter(RetrofitApiInterface retrofitApiInterface, AllFilesView allFilesView, Context contInst) {
    }

    public void getData(String uuid, String api_token, String product_uuid, int page) {
    }
}
