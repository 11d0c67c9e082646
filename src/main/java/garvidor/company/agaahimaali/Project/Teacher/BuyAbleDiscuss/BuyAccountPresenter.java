/*
 * Runs two requests for the purchasable-discussion screen and routes each outcome to
 * BuyAbleDiscussView or, on HTTP 401, to UnauthorizedView.SetLogOut. Both requests run on the Rx
 * io scheduler and report on the Android main thread, and each subscription joins one
 * CompositeDisposable. getList shows a wait indicator for its call; activeFreeAccount shows none.
 * Transport errors from either request reach the same onFailure.
 */
package garvidor.company.agaahimaali.Project.Teacher.BuyAbleDiscuss;

import android.content.Context;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Teacher.Model.Ser_BuyAble_Discuss;
import garvidor.company.agaahimaali.Project.Teacher.Model.Ser_FreeAccount;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class BuyAccountPresenter {
    /**
     * Collects the subscription of each request made here, so they can be dropped together.
     */
    private CompositeDisposable disposable;
    private RetrofitApiInterface retrofitApiInterface;
    private BuyAbleDiscussView buyAbleDiscussView;
    private UnauthorizedView unauthorizedView;
    private Context context;

    public BuyAccountPresenter(RetrofitApiInterface retrofitApiInterface, BuyAbleDiscussView buyAbleDiscussView, UnauthorizedView unauthorizedView, Context context) {
        this.retrofitApiInterface = retrofitApiInterface;
        this.buyAbleDiscussView = buyAbleDiscussView;
        this.unauthorizedView = unauthorizedView;
        this.context = context;
        disposable = new CompositeDisposable();
    }

    /**
     * Fetches the plan list. The interface receives uuid first, the reverse of this method's
     * parameter order, so keep that order if either signature changes.
     */
    public void getList(String api_token, String uuid) {
        buyAbleDiscussView.showWait();
        // subscribeOn affects the whole chain wherever it is placed, so the call runs on the io
        // pool; observeOn moves every callback below onto the main thread.
        retrofitApiInterface.get_buyable_discuss(uuid, api_token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_BuyAble_Discuss>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_BuyAble_Discuss> value) {
                        // Runs before the branch, so the wait indicator also goes away on a 401 or
                        // any other code.
                        buyAbleDiscussView.removeWait();
                        // Only exactly 200 counts as success, so a 201 or 204 falls through to
                        // onServerFailure. For a non-2xx code, Retrofit leaves body() null, and
                        // onServerFailure then receives null.
                        if (value.code() == 200) {
                            buyAbleDiscussView.Response(value.body());
                        } else if (value.code() == 401) {
                            unauthorizedView.SetLogOut();
                        } else {
                            buyAbleDiscussView.onServerFailure(value.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        buyAbleDiscussView.removeWait();
                        // Network and parse failures arrive here instead of in onNext;
                        // getMessage() may be null.
                        buyAbleDiscussView.onFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Activates the free account, again passing uuid before api_token. No wait indicator is shown
     * or removed for this call.
     */
    public void activeFreeAccount(String api_token, String uuid) {
        retrofitApiInterface.active_free_discuss(uuid, api_token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_FreeAccount>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_FreeAccount> value) {
                        // Uses the same code split as getList: 200 goes to activeResponse, 401
                        // logs out, and anything else goes to onActiveServerFailure, with a null
                        // body for non-2xx codes.
                        if (value.code() == 200) {
                            buyAbleDiscussView.activeResponse(value.body());
                        } else if (value.code() == 401) {
                            unauthorizedView.SetLogOut();
                        } else {
                            buyAbleDiscussView.onActiveServerFailure(value.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        buyAbleDiscussView.onFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
