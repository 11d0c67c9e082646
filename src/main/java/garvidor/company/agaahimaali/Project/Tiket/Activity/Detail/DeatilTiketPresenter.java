/*
 * Sends one get_message_list request for a given type and page, then routes the
 * Ser_Messagelist_Tiket reply to DeatilTiketView or, on HTTP 401, to UnauthorizedView.SetLogOut.
 * The call runs on the Rx io scheduler and its callbacks on the main thread. showWait comes before
 * the request, removeWait before each outcome, and the subscription joins one CompositeDisposable.
 */
package garvidor.company.agaahimaali.Project.Tiket.Activity.Detail;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Tiket.Model.Ser_Messagelist_Tiket;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

/**
 * Loads the ticket titles one page at a time: the user's own, or every user's for a supporter.
 */
public class DeatilTiketPresenter {
    /**
     * Gathers the subscription of each get_message_list call as it starts.
     */
    private CompositeDisposable disposable;
    private RetrofitApiInterface retrofitApiInterface;
    private DeatilTiketView deatilTiketView;
    private UnauthorizedView unauthorizedView;

    public DeatilTiketPresenter(RetrofitApiInterface retrofitApiInterface, DeatilTiketView deatilTiketView, UnauthorizedView unauthorizedView) {
        this.retrofitApiInterface = retrofitApiInterface;
        this.deatilTiketView = deatilTiketView;
        this.unauthorizedView = unauthorizedView;
        disposable = new CompositeDisposable();
    }

    /**
     * type and page pass through unchanged; api_token comes first, matching this method's own
     * parameter order.
     */
    public void get_message_list(String api_token, String uuid, int type, int page) {
        deatilTiketView.showWait();
        // subscribeOn puts the request on the io pool regardless of its position; observeOn
        // delivers the callbacks on the main thread.
        retrofitApiInterface.get_message_list(api_token, uuid, type, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_Messagelist_Tiket>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_Messagelist_Tiket> value) {
                        // Runs before the branch, so the wait indicator is removed whatever the
                        // code.
                        deatilTiketView.removeWait();
                        // Only exactly 200 reaches Responce; a 201 or 204 goes to onServerFailure,
                        // which receives a null body for any non-2xx code.
                        if (value.code() == 200) {
                            deatilTiketView.Responce(value.body());
                        } else if (value.code() == 401) {
                            unauthorizedView.SetLogOut();
                        } else {
                            deatilTiketView.onServerFailure(value.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        deatilTiketView.removeWait();
                        // Transport or parse errors; the forwarded message can be null.
                        deatilTiketView.onFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
