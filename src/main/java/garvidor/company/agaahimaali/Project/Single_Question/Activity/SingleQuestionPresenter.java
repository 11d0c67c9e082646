/*
 * Runs two kinds of request for one question title: fetching a page of its messages, and changing
 * an answer's public_msg flag. Each request runs on an io thread and reports on the main thread.
 * Status 200 maps to success, 401 to logout through UnauthorizedView, and anything else to a
 * server failure. The two requests report through separate SingleQuestionView callbacks, with the
 * chanel ones used for the flag, so the view can keep a separate wait state for each. Every
 * subscription goes into one CompositeDisposable.
 */
package garvidor.company.agaahimaali.Project.Single_Question.Activity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import garvidor.company.agaahimaali.BaseModels.Ser_Message;
import garvidor.company.agaahimaali.BaseModels.Ser_Status_Change;
import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class SingleQuestionPresenter {
    private CompositeDisposable disposable;
    private RetrofitApiInterface retrofitApiInterface;
    private SingleQuestionView singleQuestionView;
    private UnauthorizedView unauthorizedView;

    public SingleQuestionPresenter(RetrofitApiInterface retrofitApiInterface, SingleQuestionView singleQuestionView, UnauthorizedView unauthorizedView) {
        this.retrofitApiInterface = retrofitApiInterface;
        this.singleQuestionView = singleQuestionView;
        this.unauthorizedView = unauthorizedView;
        disposable = new CompositeDisposable();
    }

    /**
     * Parameters follow the order of the get_question call: uuid, api_token, title uuid, page.
     */
    public void get_question(String uuid, String api_token, String messageTitle_uuid, int page) {
        // showWait comes before the request so the loader covers it.
        singleQuestionView.showWait();
        retrofitApiInterface.get_question(uuid, api_token, messageTitle_uuid, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_Message>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_Message> value) {
                        // The wait state is cleared before any outcome, logout included.
                        singleQuestionView.removeWait();
                        // A 2xx code other than 200 goes to onServerFailure with a body. For a
                        // non-2xx code Retrofit's body() is null, so onServerFailure may receive
                        // null.
                        if (value.code() == 200) {
                            singleQuestionView.Response(value.body());
                        } else if (value.code() == 401) {
                            unauthorizedView.SetLogOut();
                        } else {
                            singleQuestionView.onServerFailure(value.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached on a network or parsing failure; getMessage() can be null.
                        singleQuestionView.removeWait();
                        singleQuestionView.onFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * public_msg is sent exactly as given; the three uuids identify the title, the message and its
     * answer.
     */
    public void Get_check_canal(String uuid, String api_token, String messageTitle_uuid, String message_uuid, String answer_uuid, int public_msg) {
        // Uses the chanel wait callbacks, leaving the message list's loader untouched.
        singleQuestionView.showWaitchanel();
        retrofitApiInterface.check_canal(uuid, api_token, messageTitle_uuid, message_uuid, answer_uuid, public_msg)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_Status_Change>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_Status_Change> value) {
                        // Cleared before the outcome, just as in get_question.
                        singleQuestionView.removeWaitchanel();
                        // Follows the same status rules as get_question, but the result arrives as
                        // Ser_Status_Change through the chanel callbacks.
                        if (value.code() == 200) {
                            singleQuestionView.Responsechanel(value.body());
                        } else if (value.code() == 401) {
                            unauthorizedView.SetLogOut();
                        } else {
                            singleQuestionView.onServerFailurechanel(value.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        singleQuestionView.removeWaitchanel();
                        singleQuestionView.onFailurechanel(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
