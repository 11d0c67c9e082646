/*
 * Sends one question through message_create_teacher and routes the Ser_Status_Change reply to
 * SendQuestionView or, on HTTP 401, to UnauthorizedView.SetLogOut. The request runs on the Rx io
 * scheduler and its callbacks run on the main thread. ShowWait comes before the call and
 * RemoveWait before every outcome, error included. Subscriptions go into one CompositeDisposable,
 * which onDestroy clears.
 */
package garvidor.company.agaahimaali.Project.Teacher.Send_Question;

import android.content.Context;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import garvidor.company.agaahimaali.BaseModels.Ser_Status_Change;
import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class SendQuestionPresenter {
    /**
     * Holds each send's subscription so that onDestroy can drop any request still running.
     */
    private CompositeDisposable disposable;
    private RetrofitApiInterface retrofitApiInterface;
    private SendQuestionView sendQuestionView;
    private UnauthorizedView unauthorizedView;
    private Context context;

    public SendQuestionPresenter(RetrofitApiInterface retrofitApiInterface, SendQuestionView sendQuestionView, UnauthorizedView unauthorizedView, Context context) {
        this.retrofitApiInterface = retrofitApiInterface;
        this.sendQuestionView = sendQuestionView;
        this.unauthorizedView = unauthorizedView;
        this.context = context;
        disposable = new CompositeDisposable();
    }

    /**
     * Passes title, description, type and file through unchanged, with uuid ahead of api_token as
     * the interface call lists them.
     */
    public void message_create_teacher(String api_token, String uuid, String title, String description, int type, String file) {
        sendQuestionView.ShowWait();
        // subscribeOn puts the network call on the io pool wherever it sits in the chain;
        // observeOn delivers the callbacks on the main thread.
        retrofitApiInterface.message_create_teacher(uuid, api_token, title, description, type, file)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_Status_Change>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_Status_Change> value) {
                        // Called before branching, so the wait indicator clears for success, 401
                        // and failure codes alike.
                        sendQuestionView.RemoveWait();
                        // Only exactly 200 is success. For a non-2xx code, Retrofit's body() is
                        // null, so OnServerFailure receives null in that case.
                        if (value.code() == 200) {
                            sendQuestionView.Response(value.body());
                        } else if (value.code() == 401) {
                            unauthorizedView.SetLogOut();
                        } else {
                            sendQuestionView.OnServerFailure(value.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        sendQuestionView.RemoveWait();
                        // Covers network and conversion errors; the message passed on may be null.
                        sendQuestionView.OnFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /** Drops the request in flight; the presenter stays usable. */
    public void onDestroy() {
        disposable.clear();
    }
}
