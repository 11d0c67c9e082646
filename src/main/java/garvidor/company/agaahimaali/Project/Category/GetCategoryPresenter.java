/*
 * Fetches the ticket categories with the user's token and uuid and routes the result to a
 * GetCategoryView, or to an UnauthorizedView when the server answers 401. GetCategory shows the
 * wait state, runs the request on an IO thread and handles the reply on the main thread, removing
 * the wait state first in every branch. Subscriptions are collected in a CompositeDisposable.
 */
package garvidor.company.agaahimaali.Project.Category;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import garvidor.company.agaahimaali.BaseModels.Ser_Category;
import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

/**
 * Loads the ticket categories for the category spinner.
 */
public class GetCategoryPresenter {
    /**
     * Collects each request's subscription so they can be disposed together.
     */
    private CompositeDisposable disposable;
    private RetrofitApiInterface retrofitApiInterface;
    private GetCategoryView getCategoryView;
    private UnauthorizedView unauthorizedView;

    public GetCategoryPresenter(RetrofitApiInterface retrofitApiInterface, GetCategoryView getCategoryView, UnauthorizedView unauthorizedView) {
        this.retrofitApiInterface = retrofitApiInterface;
        this.getCategoryView = getCategoryView;
        this.unauthorizedView = unauthorizedView;
        disposable = new CompositeDisposable();
    }

    public void GetCategory(String api_token, String uuid) {
        getCategoryView.showWaitCategory();
        retrofitApiInterface.get_category(api_token, uuid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_Category>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_Category> value) {
                        getCategoryView.removeWaitCategory();
                        // A 200 hands the parsed categories to the view, and a 401 logs the user
                        // out without a view error. Any other status goes to
                        // onServerFailureCategory, whose body Retrofit leaves null outside
                        // 200–299.
                        if (value.code() == 200) {
                            getCategoryView.GetCategory(value.body());
                        } else if (value.code() == 401) {
                            unauthorizedView.SetLogOut();
                        } else {
                            getCategoryView.onServerFailureCategory(value.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parsing failure arrives here instead of onNext, with only
                        // the throwable's message passed on.
                        getCategoryView.removeWaitCategory();
                        getCategoryView.onFailureCategory(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
