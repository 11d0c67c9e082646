package garvidor.company.agaahimaali.Project.Teacher.TeacherList;

import android.content.Context;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class TeacherPresenter {

    public TeacherPresenter(RetrofitApiInterface retrofitApiInterface, TeacherView teacherView, UnauthorizedView unauthorizedView, Context context) {
    }

    public void getList(String api_token, String uuid, int page) {
    }

    public void Submit(String api_token, String uuid) {
    }
}
