/*
 * Sends a paged get_question_tiket request on the Rx io scheduler, reports on the main thread, and
 * routes the Ser_SendTiket reply to AllTiketView or, on HTTP 401, to UnauthorizedView.SetLogOut.
 * showWait runs before the request, and removeWait runs before every outcome, errors included.
 */
package garvidor.company.agaahimaali.Project.Tiket.Activity.AllTiket;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Tiket.Model.Ser_SendTiket;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

/**
 * Loads the frequently asked questions one page at a time.
 */
public class AllTiketPresenter {
    /**
     * Each request's subscription is added here when it starts.
     */
    private CompositeDisposable disposable;
    private RetrofitApiInterface retrofitApiInterface;
    private AllTiketView allTiketView;
    private UnauthorizedView unauthorizedView;

    public AllTiketPresenter(RetrofitApiInterface retrofitApiInterface, AllTiketView allTiketView, UnauthorizedView unauthorizedView) {
        this.retrofitApiInterface = retrofitApiInterface;
        this.allTiketView = allTiketView;
        this.unauthorizedView = unauthorizedView;
        disposable = new CompositeDisposable();
    }

    /**
     * api_token, uuid and page go to the interface in this same order.
     */
    public void Get_question_tiket(String api_token, String uuid, int page) {
        allTiketView.showWait();
        // subscribeOn runs the call on the io pool wherever it sits; observeOn brings every
        // callback below back to the main thread.
        retrofitApiInterface.get_question_tiket(api_token, uuid, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_SendTiket>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_SendTiket> value) {
                        // Precedes the branch, so the indicator clears for 401 and failure codes
                        // as well.
                        allTiketView.removeWait();
                        // Only exactly 200 is success. For a non-2xx code, Retrofit's body() is
                        // null, so onServerFailure is given null then.
                        if (value.code() == 200) {
                            allTiketView.Response(value.body());
                        } else if (value.code() == 401) {
                            unauthorizedView.SetLogOut();
                        } else {
                            allTiketView.onServerFailure(value.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        allTiketView.removeWait();
                        // Network or conversion failure; the message may be null.
                        allTiketView.onFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
