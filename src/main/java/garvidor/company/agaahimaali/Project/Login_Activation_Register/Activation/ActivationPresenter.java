/*
 * Presenter that sends three network requests (code check, user info and number submission) and
 * turns each reply into calls on an ActivationView. Each method first shows a wait state and
 * subscribes to a Retrofit observable. The request runs on the io scheduler and the results arrive
 * on the Android main thread, where the wait state is removed. HTTP status codes map to distinct
 * view callbacks, while transport errors go to failure callbacks with the exception message. Every
 * subscription joins one CompositeDisposable, and onDestroy disposes it so later replies are not
 * delivered.
 */
package garvidor.company.agaahimaali.Project.Login_Activation_Register.Activation;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Login_Activation_Register.Model.Ser_User_Check_Code;
import garvidor.company.agaahimaali.Project.Login_Activation_Register.Model.Ser_User_Number;
import garvidor.company.agaahimaali.Project.Login_Activation_Register.Model.Ser_User_Show;

public class ActivationPresenter {
    private final ActivationView activationView;
    private RetrofitApiInterface retrofitApiInterface;
    /**
     * Holds the subscriptions started by all three request methods. Once disposed, any Disposable
     * added later is disposed at once, so a request started after onDestroy never reports back.
     */
    private CompositeDisposable compositeDisposable;

    public ActivationPresenter(ActivationView activationView, RetrofitApiInterface retrofitApiInterface) {
        this.activationView = activationView;
        this.retrofitApiInterface = retrofitApiInterface;
        this.compositeDisposable = new CompositeDisposable();
    }

    /**
     * Sends the code check with the caller's values plus two constant trailing arguments that are
     * passed unchanged on every call. The view stays in its activation wait state until onNext or
     * onError clears it.
     */
    public void CheckCode(String mobileNum, String verify_code, String device_id, String unique_id, int device, String country_code) {
        activationView.ShowWaitActivation();
        // subscribeOn puts the request on the io thread wherever it sits in the chain, and
        // observeOn moves onNext and onError to the main thread so they can touch the view.
        retrofitApiInterface.check_code(mobileNum, verify_code, device_id, unique_id, device, country_code, 39, "1.3.0")
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_User_Check_Code>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the Disposable here lets onDestroy cancel this request while
                        // it is still in flight.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_User_Check_Code> value) {
                        // The wait state is cleared before branching, so it ends for every status
                        // code.
                        activationView.RemoveWaitActivation();
                        // Retrofit delivers non-2xx replies to onNext rather than onError, so the
                        // status code chooses the callback. 200 passes the body to CheckCode,
                        // while 413, 406 and 409 each have their own callback. Any other code goes
                        // to OnServerFailureActivation. For non-2xx codes Retrofit's body() is
                        // null, so LimitedIP and OnServerFailureActivation receive null.
                        if (value.code() == 200) {
                            activationView.CheckCode(value.body());
                        } else if (value.code() == 203) {
                            // 203 is ignored
                        } else if (value.code() == 413) {
                            activationView.LimitedIP(value.body());
                        } else if (value.code() == 406) {
                            activationView.IncorrectCode();
                        } else if (value.code() == 409) {
                            activationView.LimitedDevice();
                        } else {
                            activationView.OnServerFailureActivation(value.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only network or parsing failures reach here; the trace is printed and
                        // logged under the tag error before the view is told.
                        e.printStackTrace();
                        Log.e("error", e.toString());
                        activationView.RemoveWaitActivation();
                        activationView.OnFailureActivation(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches user info with the api token. Only 200 passes a body to GetInfo; any other code goes
     * to OnServerFailurShowInfo, whose argument is then null.
     */
    public void GetInfo(String mobileNum, String api_token) {
        activationView.ShowWaitShowInfo();
        retrofitApiInterface.show(mobileNum, api_token)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_User_Show>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_User_Show> value) {
                        activationView.RemoveWaitShowInfo();
                        if (value.code() == 200) {
                            activationView.GetInfo(value.body());
                        } else {
                            activationView.OnServerFailurShowInfo(value.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        activationView.RemoveWaitShowInfo();
                        activationView.OnFailureShowInfo(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Submits the number with device details and the same two constant trailing arguments as
     * CheckCode. 200 passes the body to Response, while 401, 413 and 409 call their own callbacks
     * without the body. 500 and every other code go to OnServerFailure with a null body.
     */
    public void login(String mobileNum, String uuid, String device_id, String country_code, String role, int device) {
        activationView.ShowWaitActivationSms();
        retrofitApiInterface.store_number(mobileNum, uuid, device_id, country_code, role, device, 39, "1.3.0")
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_User_Number>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_User_Number> value) {
                        activationView.RemoveWaitActivationSms();
                        if(value.code() == 200) {
                            activationView.Response(value.body());
                        }else if(value.code() == 401) {
                            activationView.onBlockedUser();
                        }else if(value.code() == 413) {
                            activationView.limitedUser();
                        }else if(value.code() == 409) {
                            activationView.onBlockedDevice();
                        }else if(value.code() == 500) {
                            activationView.OnServerFailure(value.body());
                        } else {
                            activationView.OnServerFailure(value.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors use the view's generic RemoveWait and OnFailure
                        // callbacks.
                        activationView.RemoveWait();
                        activationView.OnFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Call when the view is torn down: pending requests are cancelled so no callback reaches a
     * destroyed view.
     */
    public void onDestroy() {
        compositeDisposable.dispose();
    }

}
