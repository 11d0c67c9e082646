/*
 * Fetches, for a product, the list of users given access over Retrofit: the request runs on the IO
 * scheduler and results come back on the main thread. showWait runs before the request and
 * removeWait before any outcome, so the spinner always stops. A 200 reaches Response, a 401 only
 * logs out through unauthorizedView, other codes reach onServerFailure, and transport errors reach
 * onFailure. Each subscription is added to one CompositeDisposable.
 */
package garvidor.company.agaahimaali.Project.Introduce.Activity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Introduce.Model.Ser_Introduce_List;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

/**
 * Presenter of the list of users given access to a bought training, and whether more may be added.
 */
public class ListIntroducePresenter {
    private RetrofitApiInterface retrofitApiInterface;
    private UnauthorizedView unauthorizedView;
    private ListIntroduceView listIntroduceView;
    private CompositeDisposable disposable;

    public ListIntroducePresenter(RetrofitApiInterface retrofitApiInterface, UnauthorizedView unauthorizedView, ListIntroduceView listIntroduceView) {
        this.retrofitApiInterface = retrofitApiInterface;
        this.unauthorizedView = unauthorizedView;
        this.listIntroduceView = listIntroduceView;
        disposable = new CompositeDisposable();
    }

    public void Get_Introduce_list(String api_token, String uuid, String product_uuid) {
        listIntroduceView.showWait();
        // subscribeOn puts the network call on IO wherever it sits in the chain; observeOn keeps
        // the view callbacks on the main thread.
        retrofitApiInterface.Get_Introduce_list(api_token, uuid, product_uuid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_Introduce_List>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_Introduce_List> response) {
                        // Runs before the branch so the wait ends for every HTTP code, including a
                        // 401 that gets no list callback.
                        listIntroduceView.removeWait();
                        // For non-2xx codes Retrofit's body() is null, so onServerFailure normally
                        // receives null.
                        if (response.code() == 200)
                            listIntroduceView.Response(response.body());
                        else if (response.code() == 401) {
                            unauthorizedView.SetLogOut();
                        } else listIntroduceView.onServerFailure(response.body());
                    }

                    @Override
                    public void onError(Throwable e) {
                        listIntroduceView.removeWait();
                        // Transport or parsing failures land here; getMessage() may be null.
                        listIntroduceView.onFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
