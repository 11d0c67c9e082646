/*
 * Runs two independent Retrofit requests with the same routing: IO scheduler, results on the main
 * thread, 200 to the success callback, 401 to logout only, other codes to a server-failure
 * callback, and transport errors to a failure callback. Each request reports through its own
 * _check or _add set of view methods, so the dialog can show a separate wait for each. Nothing
 * here chains add after check; the caller must start Submit_Introducer_Add itself, for example
 * from submit_introduce_check. Both requests add their subscriptions to one shared
 * CompositeDisposable.
 */
package garvidor.company.agaahimaali.Project.Introduce.Dialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Introduce.Model.Ser_Introduce_Add;
import garvidor.company.agaahimaali.Project.Introduce.Model.Ser_Introduce_Check;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

/**
 * Presenter of the grant dialog: checks that a phone number belongs to a user, then gives that user
 * access to the training.
 */
public class Dialog_SendPhonePresenter {
    private RetrofitApiInterface retrofitApiInterface;
    private UnauthorizedView unauthorizedView;
    private Dialog_SendPhoneView dialog_sendPhoneView;
    /**
     * Shared by the check and add requests; each subscription is added on subscribe.
     */
    private CompositeDisposable disposable;

    public Dialog_SendPhonePresenter(RetrofitApiInterface retrofitApiInterface, UnauthorizedView unauthorizedView, Dialog_SendPhoneView dialog_sendPhoneView) {
        this.retrofitApiInterface = retrofitApiInterface;
        this.unauthorizedView = unauthorizedView;
        this.dialog_sendPhoneView = dialog_sendPhoneView;
        disposable = new CompositeDisposable();
    }

    /**
     * Sends only the phone and session; the product is not involved until the add call.
     */
    public void Submit_Introducer_Check(String api_token, String uuid, String phone) {
        dialog_sendPhoneView.showWait_check();
        retrofitApiInterface.Submit_Introducer_Check(api_token, uuid, phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_Introduce_Check>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_Introduce_Check> response) {
                        // Ends the check wait before branching so every code, 401 included, stops
                        // it.
                        dialog_sendPhoneView.removeWait_check();
                        // For non-2xx codes Retrofit's body() is null, so onServerFailure_check
                        // normally receives null.
                        if (response.code() == 200)
                            dialog_sendPhoneView.submit_introduce_check(response.body());
                        else if (response.code() == 401) {
                            unauthorizedView.SetLogOut();
                        } else dialog_sendPhoneView.onServerFailure_check(response.body());
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog_sendPhoneView.removeWait_check();
                        dialog_sendPhoneView.onFailure_check(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * product_uuid picks the training to grant; phone is the same number passed to the check.
     */
    public void Submit_Introducer_Add(String api_token, String uuid, String phone, String product_uuid) {
        dialog_sendPhoneView.showWait_add();
        retrofitApiInterface.Submit_Introducer_Add(api_token, uuid, phone, product_uuid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_Introduce_Add>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_Introduce_Add> response) {
                        // Ends the add wait first, for the same reason as in the check request.
                        dialog_sendPhoneView.removeWait_add();
                        if (response.code() == 200)
                            dialog_sendPhoneView.submit_introduce_add(response.body());
                        else if (response.code() == 401) {
                            unauthorizedView.SetLogOut();
                        } else dialog_sendPhoneView.onServerFailure_add(response.body());
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog_sendPhoneView.removeWait_add();
                        // Transport errors reach here with a message that may be null.
                        dialog_sendPhoneView.onFailure_add(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
