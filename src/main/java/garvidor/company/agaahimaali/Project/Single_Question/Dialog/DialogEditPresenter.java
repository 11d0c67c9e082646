/*
 * Sends one edit request per Edit_message call and reports to EditView, or logs out through
 * UnauthorizedView on a 401. The request runs on an io thread and the callbacks run on the main
 * thread. Status 200 is success and any other code is a server failure. Subscriptions gather in
 * one CompositeDisposable.
 */
package garvidor.company.agaahimaali.Project.Single_Question.Dialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import garvidor.company.agaahimaali.BaseModels.Ser_Status_Change;
import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class DialogEditPresenter {
    private CompositeDisposable disposable;
    private RetrofitApiInterface retrofitApiInterface;
    private EditView editView;
    private UnauthorizedView unauthorizedView;

    public DialogEditPresenter(RetrofitApiInterface retrofitApiInterface, EditView editView, UnauthorizedView unauthorizedView) {
        this.retrofitApiInterface = retrofitApiInterface;
        this.editView = editView;
        this.unauthorizedView = unauthorizedView;
        disposable = new CompositeDisposable();
    }

    /**
     * All six values pass unchanged to edit_message, in this order.
     */
    public void Edit_message(String uuid, String api_token, String message_uuid, String title, String file_uuid, String description) {
        // Shown before the request so the wait state covers it.
        editView.showWait();
        retrofitApiInterface.edit_message(uuid, api_token, message_uuid, title, file_uuid, description)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_Status_Change>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_Status_Change> value) {
                        // Cleared before any outcome, logout included.
                        editView.removeWait();
                        // For a non-2xx code Retrofit's body() is null, so onServerFailure may
                        // receive null.
                        if (value.code() == 200) {
                            editView.Response(value.body());
                        } else if (value.code() == 401) {
                            unauthorizedView.SetLogOut();
                        } else {
                            editView.onServerFailure(value.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached on a network or parsing failure; its message can be null.
                        editView.removeWait();
                        editView.onFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
