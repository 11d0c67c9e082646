/*
 * Runs one paged search request for each GetSearchList call. The single Retrofit response goes to
 * the search view, or to the logout handler on a 401. The view's wait indicator is shown before
 * the request and removed before any outcome is reported. The request is subscribed on the io
 * scheduler and observed on the Android main thread, so the view callbacks can update widgets.
 */
package garvidor.company.agaahimaali.Project.Tiket.Activity.Search;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Tiket.Model.Ser_Search_ticket;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

/**
 * Searches the frequently asked questions for the typed words, one page at a time.
 */
public class SearchTiketPresenter {
    /**
     * Collects the subscription of each search this presenter starts.
     */
    private CompositeDisposable disposable;
    private RetrofitApiInterface retrofitApiInterface;
    private SearchTiketView searchTiketView;
    private UnauthorizedView unauthorizedView;

    public SearchTiketPresenter(SearchTiketView searchTiketView, RetrofitApiInterface retrofitApiInterface, UnauthorizedView unauthorizedView) {
        this.searchTiketView = searchTiketView;
        this.retrofitApiInterface = retrofitApiInterface;
        this.unauthorizedView = unauthorizedView;
        disposable = new CompositeDisposable();
    }

    /**
     * Each call starts a new request without cancelling an earlier one, so results of overlapping
     * searches reach the view in the order they arrive.
     */
    public void GetSearchList(String uuid, String api_token, String value, int page) {
        searchTiketView.ShowWait();
        retrofitApiInterface.search_tiket(uuid, api_token, value, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_Search_ticket>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_Search_ticket> value) {
                        // This runs before the status check, so the wait indicator is gone
                        // whichever branch follows.
                        searchTiketView.RemoveWait();
                        if (value.code() == 200) {
                            searchTiketView.Response(value.body());
                        } else if (value.code() == 401) {
                            // On a 401 neither Response nor OnServerFailur runs; the logout
                            // handler takes over.
                            unauthorizedView.SetLogOut();
                        } else {
                            // Any other status, for example 500, passes body(). Retrofit leaves
                            // body() null for non-2xx responses, so the view may receive null.
                            searchTiketView.OnServerFailur(value.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        searchTiketView.RemoveWait();
                        // Network and parse errors arrive here instead of onNext, and the
                        // throwable's message can be null.
                        searchTiketView.OnFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
