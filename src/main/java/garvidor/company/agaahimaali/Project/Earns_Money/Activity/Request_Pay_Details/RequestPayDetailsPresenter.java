/*
 * Fetches one page of Ser_Pay_Detail through RetrofitApiInterface and routes the outcome to a
 * RequestPayDetailsView and an UnauthorizedView. The two Get_ methods follow the same path and
 * differ only in the endpoint. Each one shows the wait, runs the request on the io scheduler and
 * delivers the callbacks on the Android main thread. Status 200 goes to Response, 401 goes to
 * SetLogOut, any other status goes to OnServerFailure, and a thrown error goes to OnFailure. Every
 * subscription is added to one CompositeDisposable owned by the presenter.
 */
package garvidor.company.agaahimaali.Project.Earns_Money.Activity.Request_Pay_Details;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Earns_Money.model.Ser_Pay_Detail;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

/**
 * Loads one page of the earnings that can be requested, or of those that cannot be requested yet.
 */
public class RequestPayDetailsPresenter {
    /**
     * Collects the Disposable of each request this presenter starts, across both Get_ methods.
     */
    private CompositeDisposable disposable;
    private RetrofitApiInterface retrofitApiInterface;
    private UnauthorizedView unauthorizedView;
    private RequestPayDetailsView requestPayDetailsView;

    public RequestPayDetailsPresenter(RetrofitApiInterface retrofitApiInterface, UnauthorizedView unauthorizedView, RequestPayDetailsView requestPayDetailsView) {
        this.retrofitApiInterface = retrofitApiInterface;
        this.unauthorizedView = unauthorizedView;
        this.requestPayDetailsView = requestPayDetailsView;
        disposable = new CompositeDisposable();
    }

    /**
     * Loads the requestable earnings. The page number is passed to the API as given, and showWait
     * runs synchronously before the request is subscribed.
     */
    public void Get_requestableList(String api_token, String uuid, int page) {
        requestPayDetailsView.showWait();
        // In RxJava, subscribeOn sets where the request runs and observeOn sets where the
        // callbacks below run, whatever order the two are written in.
        retrofitApiInterface.getRequestableList(api_token, uuid, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_Pay_Detail>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_Pay_Detail> value) {
                        // The wait is removed before the status check, so it disappears on
                        // success, logout and server failure alike.
                        requestPayDetailsView.RemoveWait();
                        // Only an exact 200 counts as success; any other code, including another
                        // 2xx such as 201, falls to OnServerFailure.
                        if (value.code() == 200) {
                            requestPayDetailsView.Response(value.body());
                        } else if (value.code() == 401) {
                            unauthorizedView.SetLogOut();
                        } else {
                            // Retrofit's body() is null for non-2xx responses, so OnServerFailure
                            // will usually receive null here.
                            requestPayDetailsView.OnServerFailure(value.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        requestPayDetailsView.RemoveWait();
                        // This path covers transport and parsing errors. Only the exception
                        // message reaches the view, and Throwable.getMessage() may be null.
                        requestPayDetailsView.OnFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same flow as Get_requestableList, against the not-yet-requestable endpoint. Both lists
     * arrive through the same Response callback, so the view must track which list it asked for.
     */
    public void Get_unRequestableList(String api_token, String uuid, int page) {
        requestPayDetailsView.showWait();
        retrofitApiInterface.getUnRequestableList(api_token, uuid, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_Pay_Detail>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_Pay_Detail> value) {
                        requestPayDetailsView.RemoveWait();
                        if (value.code() == 200) {
                            requestPayDetailsView.Response(value.body());
                        } else if (value.code() == 401) {
                            unauthorizedView.SetLogOut();
                        } else {
                            requestPayDetailsView.OnServerFailure(value.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        requestPayDetailsView.RemoveWait();
                        requestPayDetailsView.OnFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
