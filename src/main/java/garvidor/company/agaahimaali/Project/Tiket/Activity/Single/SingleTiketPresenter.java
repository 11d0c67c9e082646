/*
 * Fetches one thread for each get_single_tiket call and reports it to SingleTiketView, or hands a
 * 401 to the logout handler. The view's wait state is set before the request and cleared before
 * any outcome, whether that is a response or a transport error. The request is subscribed on the
 * io scheduler and observed on the Android main thread, so the view callbacks can update widgets.
 */
package garvidor.company.agaahimaali.Project.Tiket.Activity.Single;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import garvidor.company.agaahimaali.BaseModels.Ser_Message;
import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

/**
 * Loads the messages of one ticket, with a date row before each day's messages.
 */
public class SingleTiketPresenter {
    /**
     * Collects the subscription of each load this presenter starts.
     */
    private CompositeDisposable disposable;
    private RetrofitApiInterface retrofitApiInterface;
    private SingleTiketView singleTiketView;
    private UnauthorizedView unauthorizedView;

    public SingleTiketPresenter(RetrofitApiInterface retrofitApiInterface, SingleTiketView singleTiketView, UnauthorizedView unauthorizedView) {
        this.retrofitApiInterface = retrofitApiInterface;
        this.singleTiketView = singleTiketView;
        this.unauthorizedView = unauthorizedView;
        disposable = new CompositeDisposable();
    }

    /**
     * Each retry or reload calls this again, adding a new subscription and a new request; earlier
     * requests are not cancelled.
     */
    public void get_single_tiket(String api_token, String uuid, String message_uuid) {
        singleTiketView.showWait();
        retrofitApiInterface.get_single_tiket(api_token, uuid, message_uuid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_Message>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_Message> value) {
                        // Runs before the status check, so the wait state ends on every response.
                        singleTiketView.removeWait();
                        if (value.code() == 200) {
                            singleTiketView.Response(value.body());
                        } else if (value.code() == 401) {
                            // On a 401 neither Response nor onServerFailure runs.
                            unauthorizedView.SetLogOut();
                        } else {
                            // Other statuses, such as 404 or 500, pass body(), which Retrofit
                            // leaves null for non-2xx responses.
                            singleTiketView.onServerFailure(value.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport and parse errors end here, and the throwable's message may be
                        // null.
                        singleTiketView.removeWait();
                        singleTiketView.onFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
