/*
 * Runs two independent requests for the teacher-discussion screen and routes their replies to
 * TeacherView or, on HTTP 401, to UnauthorizedView.SetLogOut. getList fetches one page of
 * Ser_DiscussTeacher and Submit fetches a Ser_Status_Discuss, each with its own wait-indicator
 * pair so the two can overlap. Both requests run on the Rx io scheduler and report on the main
 * thread, and their subscriptions share one CompositeDisposable.
 */
package garvidor.company.agaahimaali.Project.Teacher.TeacherList;

import android.content.Context;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Teacher.Model.Ser_DiscussTeacher;
import garvidor.company.agaahimaali.Project.Teacher.Model.Ser_Status_Discuss;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class TeacherPresenter {
    /**
     * Shared by getList and Submit; each subscription is added when it starts.
     */
    private CompositeDisposable disposable;
    private RetrofitApiInterface retrofitApiInterface;
    private TeacherView teacherView;
    private UnauthorizedView unauthorizedView;
    private Context context;

    public TeacherPresenter(RetrofitApiInterface retrofitApiInterface, TeacherView teacherView, UnauthorizedView unauthorizedView, Context context) {
        this.retrofitApiInterface = retrofitApiInterface;
        this.teacherView = teacherView;
        this.unauthorizedView = unauthorizedView;
        this.context = context;
        disposable = new CompositeDisposable();
    }

    /**
     * page goes to get_teacher_discuss unchanged, and uuid precedes api_token in that call, the
     * reverse of this method's parameters.
     */
    public void getList(String api_token, String uuid, int page) {
        teacherView.showWait();
        // subscribeOn places the request on the io pool regardless of its position; observeOn
        // makes every callback below run on the main thread.
        retrofitApiInterface.get_teacher_discuss(uuid, api_token, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_DiscussTeacher>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_DiscussTeacher> value) {
                        // Cleared before the branch, so the list's wait indicator also goes away
                        // on a 401 or a failure code.
                        teacherView.removeWait();
                        // Only exactly 200 is success; a 201 falls to onServerFailure. On a
                        // non-2xx code, Retrofit leaves body() null.
                        if (value.code() == 200) {
                            teacherView.Response(value.body());
                        } else if (value.code() == 401) {
                            unauthorizedView.SetLogOut();
                        } else {
                            teacherView.onServerFailure(value.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        teacherView.removeWait();
                        // Network or parse errors; e.getMessage() can be null.
                        teacherView.onFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Uses the Submit-specific wait callbacks, so the list indicator from getList is left alone.
     */
    public void Submit(String api_token, String uuid) {
        teacherView.ShowWaitSubmit();
        retrofitApiInterface.check_discuss_teacher(uuid, api_token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_Status_Discuss>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_Status_Discuss> value) {
                        // Removed before branching, so every code, 401 included, hides the submit
                        // indicator.
                        teacherView.RemoveWaitSubmit();
                        // The same 200/401/other split as getList: other codes go to
                        // OnServerFailureSubmit, with a null body when the code is non-2xx.
                        if (value.code() == 200) {
                            teacherView.Submit(value.body());
                        } else if (value.code() == 401) {
                            unauthorizedView.SetLogOut();
                        } else {
                            teacherView.OnServerFailureSubmit(value.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        teacherView.RemoveWaitSubmit();
                        // Transport errors from the submit call go to their own failure callback
                        // rather than to onFailure.
                        teacherView.OnFailureSubmit(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
