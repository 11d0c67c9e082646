/*
 * Fetches the reason an earning is not yet requestable with getUnRequestableReason and reports it
 * to a RequestPayView. The presenter shows the wait, runs the request on the io scheduler, and
 * calls back on the main thread. Status 200 goes to Response, 401 goes to SetLogOut, other codes
 * go to onServerFailure, and thrown errors go to onFailure. The subscription joins the presenter's
 * CompositeDisposable.
 */
package garvidor.company.agaahimaali.Project.Earns_Money.Dialog.Request_Pay;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Earns_Money.model.Obj_UnRequestableReasonModel;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

/**
 * Loads why an earning cannot be requested yet.
 */
public class RequestPayPresenter {
    private CompositeDisposable disposable;
    private RetrofitApiInterface retrofitApiInterface;
    private UnauthorizedView unauthorizedView;
    private RequestPayView requestPayView;

    public RequestPayPresenter(RetrofitApiInterface retrofitApiInterface, UnauthorizedView unauthorizedView, RequestPayView requestPayView) {
        this.retrofitApiInterface = retrofitApiInterface;
        this.unauthorizedView = unauthorizedView;
        this.requestPayView = requestPayView;
        disposable = new CompositeDisposable();
    }

    /**
     * Argument order is uuid, api_token, id, matching getUnRequestableReason. id picks the earning
     * and is sent unchanged.
     */
    public void ResonRequest(String uuid, String api_token, int id) {
        requestPayView.showWait();
        retrofitApiInterface.getUnRequestableReason(uuid, api_token, id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Obj_UnRequestableReasonModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Obj_UnRequestableReasonModel> value) {
                        // The wait is cleared before branching, so every outcome removes it.
                        requestPayView.removeWait();
                        if (value.code() == 200) {
                            requestPayView.Response(value.body());
                        } else if (value.code() == 401) {
                            unauthorizedView.SetLogOut();
                        } else {
                            // For non-2xx codes Retrofit's body() is null, so this usually passes
                            // null.
                            requestPayView.onServerFailure(value.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        requestPayView.removeWait();
                        // The view gets only the exception message, which may be null.
                        requestPayView.onFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
