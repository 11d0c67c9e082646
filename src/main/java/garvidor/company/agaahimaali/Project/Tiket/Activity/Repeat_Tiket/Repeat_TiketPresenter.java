/*
 * Fetches one item by tiket_uuid through get_frequentlyQuestion and routes the Ser_Single_Question
 * reply to Repeat_TiketView or, on HTTP 401, to UnauthorizedView.SetLogOut. The request runs on
 * the Rx io scheduler and reports on the main thread. showWait precedes the call and removeWait
 * precedes every outcome, and the subscription is kept in a CompositeDisposable.
 */
package garvidor.company.agaahimaali.Project.Tiket.Activity.Repeat_Tiket;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Tiket.Model.Ser_Single_Question;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

/**
 * Loads one frequently asked question: its title and its HTML text.
 */
public class Repeat_TiketPresenter {
    /**
     * Holds the subscription of each fetch, added in onSubscribe.
     */
    private CompositeDisposable disposable;
    private RetrofitApiInterface retrofitApiInterface;
    private Repeat_TiketView repeat_tiketView;
    private UnauthorizedView unauthorizedView;

    public Repeat_TiketPresenter(RetrofitApiInterface retrofitApiInterface, Repeat_TiketView repeat_tiketView, UnauthorizedView unauthorizedView) {
        this.retrofitApiInterface = retrofitApiInterface;
        this.repeat_tiketView = repeat_tiketView;
        this.unauthorizedView = unauthorizedView;
        disposable = new CompositeDisposable();
    }

    /**
     * tiket_uuid picks the item and goes last, after api_token and uuid, in the same order as this
     * method's parameters.
     */
    public void Get_frequentlyQuestion(String api_token, String uuid, String tiket_uuid) {
        repeat_tiketView.showWait();
        // subscribeOn applies to the whole chain, so the request runs on the io pool; observeOn
        // moves every callback to the main thread.
        retrofitApiInterface.get_frequentlyQuestion(api_token, uuid, tiket_uuid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_Single_Question>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_Single_Question> value) {
                        // Cleared before the branch, so a 401 or failure code also hides the
                        // indicator.
                        repeat_tiketView.removeWait();
                        // Only exactly 200 counts as success; other codes reach onServerFailure
                        // with a body that Retrofit leaves null for non-2xx replies.
                        if (value.code() == 200) {
                            repeat_tiketView.Responce(value.body());
                        } else if (value.code() == 401) {
                            unauthorizedView.SetLogOut();
                        } else {
                            repeat_tiketView.onServerFailure(value.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        repeat_tiketView.removeWait();
                        // Network and parse errors arrive here; e.getMessage() may be null.
                        repeat_tiketView.onFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
