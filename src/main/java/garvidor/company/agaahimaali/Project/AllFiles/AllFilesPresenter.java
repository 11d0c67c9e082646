/*
 * Requests one page of free files for a product through the API interface and reports the outcome
 * to an AllFilesView. getData shows the wait state, runs the call on an IO thread and handles the
 * reply on the main thread. There the wait state is removed first, and then Response,
 * onServerFailure or onFailure is called. Each subscription is kept in a shared
 * CompositeDisposable, which onDestroy disposes to drop calls still in flight.
 */
package garvidor.company.agaahimaali.Project.AllFiles;

import android.content.Context;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.AllFiles.Models.Ser_AllFiles;

/**
 * Presenter for the free files of one free product, a page at a time. It has no UnauthorizedView, so
 * every status other than 200 reaches onServerFailure.
 */
public class AllFilesPresenter {
    private Context contInst;
    private RetrofitApiInterface retrofitApiInterface;
    private AllFilesView allFilesView;
    /**
     * Holds every request's subscription. Once disposed, it also disposes any later one at once,
     * so a getData call after onDestroy never reaches the view.
     */
    private CompositeDisposable disposable;

    public AllFilesPresenter(RetrofitApiInterface retrofitApiInterface, AllFilesView allFilesView, Context contInst) {
        this.retrofitApiInterface = retrofitApiInterface;
        this.allFilesView = allFilesView;
        this.contInst = contInst;
        disposable = new CompositeDisposable();
    }

    public void getData(String uuid, String api_token, String product_uuid, int page) {
        allFilesView.showWait();
        retrofitApiInterface.getFreeFiles(uuid, api_token, product_uuid, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_AllFiles>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_AllFiles> response) {
                        allFilesView.removeWait();
                        if (response.code() == 200) {
                            allFilesView.Response(response.body());
                        } else {
                            // For a status outside 200–299 Retrofit leaves body() null, so
                            // onServerFailure then receives null.
                            allFilesView.onServerFailure(response.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        allFilesView.removeWait();
                        allFilesView.onFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void onDestroy() {
        disposable.dispose();
    }
}
