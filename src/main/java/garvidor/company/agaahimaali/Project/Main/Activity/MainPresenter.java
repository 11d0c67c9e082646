/*
 * Loads the main screen's data over Retrofit and sends each HTTP result to MainView or
 * UnauthorizedView. getDataHome, getDataProductProgress and getFreeProduct show the wait indicator
 * first. They remove it on any response or error, then choose a view callback from the status
 * code. Every subscription's Disposable goes into one shared CompositeDisposable, so onDestroy
 * cancels all requests still in flight at once. Send_PushToken shows no indicator and its
 * callbacks do nothing, so neither its result nor its errors reach any view.
 */
package garvidor.company.agaahimaali.Project.Main.Activity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Login_Activation_Register.Model.Ser_User_Update;
import garvidor.company.agaahimaali.Project.Main.Model.Ser_First_Page;
import garvidor.company.agaahimaali.Project.Main.Model.Ser_FreeProduct;
import garvidor.company.agaahimaali.Project.Main.Model.Ser_Product_Progress;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class MainPresenter {
    /**
     * Filled by each onSubscribe and disposed in onDestroy; once disposed, RxJava disposes any
     * Disposable added later straight away, so a request started after onDestroy is cancelled as
     * soon as it subscribes.
     */
    private CompositeDisposable disposable;
    private RetrofitApiInterface retrofitApiInterface;
    private MainView mainView;
    private UnauthorizedView unauthorizedView;

    /**
     * Only stores the collaborators; no request is made until one of the request methods is
     * called.
     */
    public MainPresenter(RetrofitApiInterface retrofitApiInterface, UnauthorizedView unauthorizedView, MainView mainView) {
        this.retrofitApiInterface = retrofitApiInterface;
        this.unauthorizedView = unauthorizedView;
        this.mainView = mainView;
        disposable = new CompositeDisposable();
    }

    /**
     * The arguments are forwarded to the API call in the order declared here, so a caller that
     * swaps two strings sends them under the wrong fields without any error.
     */
    public void getDataHome(String uuid, String api_token, String device_id, String device_name, int device_os, String os_version, String push_token, int version_code, String assist_agent_uuid) {
        mainView.showWait();

        // The fixed "1.3.0" goes between version_code and assist_agent_uuid, and callers cannot change
        // it. subscribeOn(io) puts the network call on the I/O pool wherever it sits in the chain.
        // observeOn(mainThread) delivers the callbacks on the UI thread, which the view methods
        // touch.
        retrofitApiInterface.getDataHome(uuid, api_token, device_id, device_name, device_os, os_version, push_token,version_code, "1.3.0",assist_agent_uuid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_First_Page>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Storing the Disposable lets onDestroy cancel this call, so the view
                        // callbacks are not invoked after the screen is gone.
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_First_Page> value) {
                        // The indicator is removed before the status check, so it disappears on
                        // every status code, not just on 200.
                        mainView.removeWait();
                        // Status mapping: 200 passes the parsed body to Response, 203 logs the
                        // user out, 401 blocks the user, 409 blocks the device, and anything else
                        // goes to onServerFailure. For a non-2xx code such as 500, Retrofit's
                        // body() is null, so onServerFailure receives null then.
                        if (value.code() == 200) {
                            mainView.Response(value.body());
                        } else if (value.code() == 203) {
                            unauthorizedView.SetLogOut();
                        }else if (value.code() == 401) {
                            mainView.blockUser();
                        } else if (value.code() == 409) {
                            mainView.blockDevice();
                        }else {
                            mainView.onServerFailure(value.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached when no HTTP response arrives at all, for example when there is
                        // no connection; getMessage() can be null, and that null is passed to
                        // onFailure as is.
                        mainView.removeWait();
                        mainView.onFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Uses the same status mapping as getDataHome but reports to the ProductProgress callbacks.
     * No version name is sent here: assist_agent_uuid follows version_code directly.
     */
    public void getDataProductProgress(String uuid, String api_token, String device_id, String device_name, int device_os, String os_version, String push_token,int version_code, String assist_agent_uuid) {
        // Shares the wait indicator with the other loaders, so two overlapping requests each hide
        // it when their own result arrives.
        mainView.showWait();

        retrofitApiInterface.getDataProductProgress(uuid, api_token, device_id, device_name, device_os, os_version, push_token,version_code, assist_agent_uuid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_Product_Progress>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_Product_Progress> value) {
                        mainView.removeWait();
                        // Same branches as getDataHome; only the success and fallback callbacks
                        // differ.
                        if (value.code() == 200) {
                            mainView.ResponseProductProgress(value.body());
                        } else if (value.code() == 203) {
                            unauthorizedView.SetLogOut();
                        }else if (value.code() == 401) {
                            mainView.blockUser();
                        } else if (value.code() == 409) {
                            mainView.blockDevice();
                        }else {
                            mainView.onServerFailureProductProgress(value.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mainView.removeWait();
                        mainView.onFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Uses a shorter mapping than the other two loaders: 401 logs the user out here rather than
     * blocking, and 203 and 409 fall through to onServerFailureFreeProduct.
     */
    public void getFreeProduct(String api_token, String uuid, int page) {
        mainView.showWait();
        retrofitApiInterface.getFreeProduct(api_token, uuid, page).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Observer<Response<Ser_FreeProduct>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable.add(d);
            }

            @Override
            public void onNext(Response<Ser_FreeProduct> value) {
                mainView.removeWait();
                // A 200 response goes to ResponseFreeProduct; page is passed to the API unchanged.
                if (value.code() == 200) {
                    mainView.ResponseFreeProduct(value.body());
                } else if (value.code() == 401) {
                    unauthorizedView.SetLogOut();
                } else {
                    mainView.onServerFailureFreeProduct(value.body());
                }
            }

            @Override
            public void onError(Throwable e) {
                mainView.removeWait();
                mainView.onFailure(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * Unlike the other requests, no wait indicator is shown and no view is told of the outcome.
     */
    public void Send_PushToken(String api_token,
                               String uuid,
                               String push_token,
                               String device_id,
                               String device_name,
                               int device_os,
                               String os_version
                               ) {
        retrofitApiInterface.Send_PushToken(api_token,
                uuid,
                push_token,
                device_id,
                device_name,
                device_os,
                os_version
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_User_Update>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Added like the others, so onDestroy can also cancel a push-token call
                        // that is still pending.
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_User_Update> value) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Call from the view's teardown; after this the presenter cannot run further requests, because
     * every new subscription is disposed as soon as it is added.
     */
    public void onDestroy() {
        disposable.dispose();
    }

}
