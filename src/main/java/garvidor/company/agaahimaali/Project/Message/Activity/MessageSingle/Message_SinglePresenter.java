/*
 * Requests one message by its uuid with the user's token and hands the single reply to
 * Message_SingleView, or to UnauthorizedView when the server answers 401. The view enters its wait
 * state before the request. Both the reply path and the error path take it out of that state
 * before delivering the result or the failure.
 */
package garvidor.company.agaahimaali.Project.Message.Activity.MessageSingle;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Message.Model.Ser_Message_Detail;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

/**
 * Loads one message; the server marks it read and answers with the unread count left.
 */
public class Message_SinglePresenter {
    private CompositeDisposable disposable;
    private RetrofitApiInterface retrofitApiInterface;
    private UnauthorizedView unauthorizedView;
    private Message_SingleView message_singleView;

    public Message_SinglePresenter(RetrofitApiInterface retrofitApiInterface, UnauthorizedView unauthorizedView, Message_SingleView message_singleView) {
        this.retrofitApiInterface = retrofitApiInterface;
        this.unauthorizedView = unauthorizedView;
        this.message_singleView = message_singleView;
        disposable = new CompositeDisposable();
    }

    public void Get_Messages_single(String api_token, String uuid, String message_uuid) {
        message_singleView.showWait();
        // The request runs on an io thread; observeOn delivers every callback below on the main
        // thread, where the view can be changed.
        retrofitApiInterface.getMessageSingle(api_token, uuid, message_uuid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_Message_Detail>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept in the composite, which holds the handle that could cancel the
                        // request.
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_Message_Detail> value) {
                        // Removed before the code is checked, so even the logout path on 401
                        // leaves no wait state behind.
                        message_singleView.removeWait();
                        if (value.code() == 200) {
                            message_singleView.Response(value.body());
                        } else if (value.code() == 401) {
                            unauthorizedView.SetLogOut();
                        } else {
                            message_singleView.onServerFailure(value.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        message_singleView.removeWait();
                        // Network and parsing errors land here with the throwable's message, which
                        // may be null.
                        message_singleView.onFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
