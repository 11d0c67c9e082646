/*
 * Fetches one page of payout details through the Retrofit interface and reports the outcome to the
 * view. Each call shows the view's wait state, runs the request on an io thread and delivers the
 * reply on the Android main thread. There, the wait state is removed before one view callback
 * fires, except that an HTTP 401 goes to the unauthorized view to log the user out.
 */
package garvidor.company.agaahimaali.Project.Earns_Money.Activity.Last_Pay_Details;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Earns_Money.model.Ser_Last_Pay;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

/**
 * Loads one page of the user's payout requests with the earning totals.
 */
public class LastPayDetailsPresenter {
    /**
     * Collects each request's subscription as it starts; it is created in the constructor so that
     * onSubscribe can add to it.
     */
    private CompositeDisposable disposable;
    private RetrofitApiInterface retrofitApiInterface;
    private UnauthorizedView unauthorizedView;
    private LastPayDetailsView lastPayDetailsView;

    public LastPayDetailsPresenter(RetrofitApiInterface retrofitApiInterface, UnauthorizedView unauthorizedView, LastPayDetailsView lastPayDetailsView) {
        this.retrofitApiInterface = retrofitApiInterface;
        this.unauthorizedView = unauthorizedView;
        this.lastPayDetailsView = lastPayDetailsView;
        disposable = new CompositeDisposable();
    }

    public void Get_lastPayment(String api_token, String uuid, int page) {
        lastPayDetailsView.showWait();
        retrofitApiInterface.getLastPayment(api_token, uuid, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_Last_Pay>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_Last_Pay> value) {
                        lastPayDetailsView.RemoveWait();
                        // Only 200 counts as success; any other code except 401, such as 201,
                        // reaches OnServerFailure.
                        if (value.code() == 200) {
                            lastPayDetailsView.Response(value.body());
                        } else if (value.code() == 401) {
                            unauthorizedView.SetLogOut();
                        } else {
                            lastPayDetailsView.OnServerFailure(value.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached when no HTTP response arrives, for example on a network failure;
                        // the view gets only the throwable's message.
                        lastPayDetailsView.RemoveWait();
                        lastPayDetailsView.OnFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
