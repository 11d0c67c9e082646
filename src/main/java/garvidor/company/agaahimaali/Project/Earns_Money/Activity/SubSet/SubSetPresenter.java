/*
 * Fetches one page of Ser_Subset through getSubset and reports it to a SubSetView. The request
 * runs on the io scheduler and its callbacks on the main thread, and each subscription joins the
 * presenter's CompositeDisposable. Status 200 goes to Response, 401 to UnauthorizedView.SetLogOut,
 * any other status to onServerFailure, and a thrown error's message to onFailure.
 */
package garvidor.company.agaahimaali.Project.Earns_Money.Activity.SubSet;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Earns_Money.model.Ser_Subset;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

/**
 * Loads one page of the users who joined with this user's referral code.
 */
public class SubSetPresenter {
    private CompositeDisposable disposable;
    private RetrofitApiInterface retrofitApiInterface;
    private UnauthorizedView unauthorizedView;
    private SubSetView subSetView;

    public SubSetPresenter(RetrofitApiInterface retrofitApiInterface, UnauthorizedView unauthorizedView, SubSetView subSetView) {
        this.retrofitApiInterface = retrofitApiInterface;
        this.unauthorizedView = unauthorizedView;
        this.subSetView = subSetView;
        disposable = new CompositeDisposable();
    }

    /**
     * showWait runs at once on the calling thread, before the request is subscribed, so the view
     * must be ready when this is called. The page is forwarded unchanged.
     */
    public void Get_List(String api_token, String uuid, int page) {
        subSetView.showWait();
        retrofitApiInterface.getSubset(api_token, uuid, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_Subset>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_Subset> value) {
                        // removeWait comes first on every outcome, including the 401 logout.
                        subSetView.removeWait();
                        if (value.code() == 200) {
                            subSetView.Response(value.body());
                        } else if (value.code() == 401) {
                            unauthorizedView.SetLogOut();
                        } else {
                            // For non-2xx codes Retrofit's body() is null, so onServerFailure may
                            // get null.
                            subSetView.onServerFailure(value.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        subSetView.removeWait();
                        // The message may be null, since Throwable.getMessage() allows it.
                        subSetView.onFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
