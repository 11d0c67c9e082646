/*
 * Fetches the whole earnings summary (Ser_Earning) with getEarning and reports it to a
 * WayEarnsView. The presenter shows the wait, runs the request on the io scheduler, and calls back
 * on the main thread. Status 200 goes to Response, 401 goes to SetLogOut on UnauthorizedView,
 * other codes go to onServerFailure, and thrown errors go to onFailure. Subscriptions collect in
 * one CompositeDisposable.
 */
package garvidor.company.agaahimaali.Project.Earns_Money.Activity.Way_Earns;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Earns_Money.model.Ser_Earning;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

/**
 * Loads the user's earnings: the referral code and rules, the balance that can be requested, the
 * latest earnings and the top sellers.
 */
public class WayEarnsPresenter {
    private CompositeDisposable disposable;
    private RetrofitApiInterface retrofitApiInterface;
    private UnauthorizedView unauthorizedView;
    private WayEarnsView wayEarnsView;

    public WayEarnsPresenter(RetrofitApiInterface retrofitApiInterface, UnauthorizedView unauthorizedView, WayEarnsView wayEarnsView) {
        this.retrofitApiInterface = retrofitApiInterface;
        this.unauthorizedView = unauthorizedView;
        this.wayEarnsView = wayEarnsView;
        disposable = new CompositeDisposable();
    }

    /**
     * Unlike the list presenters this takes no page: everything arrives in a single Ser_Earning
     * response.
     */
    public void GetInfo(String api_token, String uuid) {
        wayEarnsView.showWait();
        retrofitApiInterface.getEarning(api_token, uuid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_Earning>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_Earning> value) {
                        // The wait is cleared before any branch, so no outcome leaves it showing.
                        wayEarnsView.removeWait();
                        // Only exactly 200 is treated as success, not the whole 2xx range.
                        if (value.code() == 200) {
                            wayEarnsView.Response(value.body());
                        } else if (value.code() == 401) {
                            unauthorizedView.SetLogOut();
                        } else {
                            // For non-2xx codes Retrofit's body() is null, so this usually passes
                            // null.
                            wayEarnsView.onServerFailure(value.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        wayEarnsView.removeWait();
                        // Network and parse failures land here with only the exception message,
                        // which may be null.
                        wayEarnsView.onFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
