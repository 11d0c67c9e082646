/*
 * Fetches one Ser_Rerouting response per getdata call, running the request on an io thread and
 * delivering results on the main thread. Outcomes go to ReroutingView, except a 401, which logs
 * out through UnauthorizedView. Subscriptions gather in one CompositeDisposable that onDestroy
 * disposes, which stops callbacks from requests still pending.
 */
package garvidor.company.agaahimaali.Project.Rerouting;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Rerouting.Model.Ser_Rerouting;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

/**
 * Presenter for the gold and currency rates. Note that getdata takes the api token first.
 */
public class ReroutingPresenter {
    private RetrofitApiInterface retrofitApiInterface;
    /**
     * Typed to Ser_Rerouting, so Response and OnServerFailure receive that model.
     */
    private ReroutingView<Ser_Rerouting> reroutingView;
    private UnauthorizedView unauthorizedView;
    private CompositeDisposable disposable;

    public ReroutingPresenter(RetrofitApiInterface retrofitApiInterface, ReroutingView<Ser_Rerouting> reroutingView, UnauthorizedView unauthorizedView) {
        this.retrofitApiInterface = retrofitApiInterface;
        this.reroutingView = reroutingView;
        this.unauthorizedView = unauthorizedView;
        disposable = new CompositeDisposable();
    }

    public void getdata(String api_token, String uuid) {
        // Shown before the request so the loader covers the pending call.
        reroutingView.showWait();
        retrofitApiInterface.getRerouting(api_token, uuid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_Rerouting>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_Rerouting> response) {
                        reroutingView.RemoveWait();
                        // Only 200 is success. For a non-2xx code Retrofit's body() is null, so
                        // OnServerFailure may receive null.
                        if (response.code() == 200) {
                            reroutingView.Response(response.body());
                        } else if (response.code() == 401) {
                            unauthorizedView.SetLogOut();
                        } else {
                            reroutingView.OnServerFailure(response.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parsing failures land here with the throwable's message,
                        // which can be null.
                        reroutingView.RemoveWait();
                        reroutingView.OnFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * After dispose, a later getdata still calls showWait, but its new subscription is disposed as
     * soon as it is added, so no result and no RemoveWait follow.
     */
    public void onDestroy() {
        disposable.dispose();
    }
}
