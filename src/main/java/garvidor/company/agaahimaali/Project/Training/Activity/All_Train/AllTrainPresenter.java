/*
 * Loads the list of every training for the signed-in user and reports the outcome to an
 * AllTrainView. getAllTrain shows the wait state, runs the request on an RxJava io thread and
 * delivers the reply on the Android main thread. There the status code picks the callback: 200
 * passes the body on, 401 hands off to UnauthorizedView for logout, and anything else is a server
 * failure. Subscriptions gather in one CompositeDisposable that onDestroy disposes.
 */
package garvidor.company.agaahimaali.Project.Training.Activity.All_Train;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Training.Model.Ser_Train_List;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

/**
 * Presenter for the list of all trainings.
 */
public class AllTrainPresenter {
    private RetrofitApiInterface retrofitApiInterface;
    private AllTrainView allTrainView;
    private UnauthorizedView unauthorizedView;
    /**
     * Holds every request subscription so onDestroy can cancel them together; once disposed it
     * also disposes anything added later, so the presenter cannot be reused after onDestroy.
     */
    private CompositeDisposable disposable;

    public AllTrainPresenter(RetrofitApiInterface retrofitApiInterface, AllTrainView allTrainView, UnauthorizedView unauthorizedView) {
        this.retrofitApiInterface = retrofitApiInterface;
        this.allTrainView = allTrainView;
        this.unauthorizedView = unauthorizedView;
        disposable = new CompositeDisposable();
    }

    public void getAllTrain(String uuid, String api_token) {
        allTrainView.showWait();
        retrofitApiInterface.getAllTrain(uuid, api_token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_Train_List>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_Train_List> response) {
                        allTrainView.removeWait();
                        // Only exactly 200 counts as success; with Retrofit's Response wrapper,
                        // other HTTP codes arrive here rather than in onError.
                        if (response.code() == 200) {
                            allTrainView.Response(response.body());
                        } else if (response.code() == 401) {
                            unauthorizedView.SetLogOut();
                        } else {
                            allTrainView.onServerFailure(response.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached for transport or parsing failures, not for HTTP error codes;
                        // getMessage() may be null.
                        allTrainView.removeWait();
                        allTrainView.onFailure(e.getMessage());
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
