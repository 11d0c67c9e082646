/*
 * Sends one withdrawal request with giftRequest and reports the result to a RequestGiftView.
 * showWait runs first, the call runs on the io scheduler, and the callbacks run on the main
 * thread. Status 200 passes the Ser_Status_Change body to Response, 401 triggers SetLogOut, other
 * codes go to onServerFailure, and thrown errors go to onFailure. The subscription is kept in the
 * presenter's CompositeDisposable.
 */
package garvidor.company.agaahimaali.Project.Earns_Money.Dialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.BaseModels.Ser_Status_Change;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

/**
 * Sends a withdrawal request of the gift balance to a card or sheba number.
 */
public class RequestGiftPresenter {
    private CompositeDisposable disposable;
    private RetrofitApiInterface retrofitApiInterface;
    private UnauthorizedView unauthorizedView;
    private RequestGiftView requestGiftView;

    public RequestGiftPresenter(RetrofitApiInterface retrofitApiInterface, UnauthorizedView unauthorizedView, RequestGiftView requestGiftView) {
        this.retrofitApiInterface = retrofitApiInterface;
        this.unauthorizedView = unauthorizedView;
        this.requestGiftView = requestGiftView;
        disposable = new CompositeDisposable();
    }

    /**
     * uuid comes before api_token here, the reverse of the pay-details list calls, and giftRequest
     * receives them in this same order. sheba_number, card_number and price are forwarded as
     * Strings without checks.
     */
    public void GiftRequest(String uuid, String api_token, String sheba_number, String card_number, String price) {
        requestGiftView.showWait();
        retrofitApiInterface.giftRequest(uuid, api_token, sheba_number, card_number, price)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_Status_Change>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_Status_Change> value) {
                        requestGiftView.removeWait();
                        // The 200 body is forwarded as is; this presenter does not look inside
                        // Ser_Status_Change.
                        if (value.code() == 200) {
                            requestGiftView.Response(value.body());
                        } else if (value.code() == 401) {
                            unauthorizedView.SetLogOut();
                        } else {
                            // For non-2xx codes Retrofit's body() is null, so the view may get
                            // null here.
                            requestGiftView.onServerFailure(value.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        requestGiftView.removeWait();
                        // Only the message of the thrown error reaches the view, and it may be
                        // null.
                        requestGiftView.onFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
