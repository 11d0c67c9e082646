/*
 * Fetches one page of messages and routes the single reply to MessageView, or to UnauthorizedView
 * on a 401. Each call shows the wait state first. Both a reply and a transport error remove it
 * before any other callback, so the view is not left waiting.
 */
package garvidor.company.agaahimaali.Project.Message.Activity.Message;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.BaseModels.Ser_Message;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

/**
 * Loads one page of the user's inbox.
 */
public class MessagePreseter {
    /**
     * Collects each request's subscription as it starts.
     */
    private CompositeDisposable disposable;
    private RetrofitApiInterface retrofitApiInterface;
    private UnauthorizedView unauthorizedView;
    private MessageView messageView;

    public MessagePreseter(RetrofitApiInterface retrofitApiInterface, UnauthorizedView unauthorizedView, MessageView messageView) {
        this.retrofitApiInterface = retrofitApiInterface;
        this.unauthorizedView = unauthorizedView;
        this.messageView = messageView;
        disposable = new CompositeDisposable();
    }

    public void Get_Messages_List(String api_token, String uuid, int page) {
        messageView.showWait();
        // subscribeOn runs the request on an io thread and observeOn brings its result to the main
        // thread, so the view callbacks may touch views. Their order in the chain does not change
        // this.
        retrofitApiInterface.getMessages(api_token, uuid, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_Message>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_Message> value) {
                        messageView.removeWait();
                        if (value.code() == 200) {
                            // Only an exact 200 counts as success. Every other code except 401,
                            // such as 201 or 500, goes to onServerFailure, and Retrofit leaves
                            // body() null for any non-2xx code.
                            messageView.Response(value.body());
                        } else if (value.code() == 401) {
                            unauthorizedView.SetLogOut();
                        } else {
                            messageView.onServerFailure(value.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        messageView.removeWait();
                        messageView.onFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
