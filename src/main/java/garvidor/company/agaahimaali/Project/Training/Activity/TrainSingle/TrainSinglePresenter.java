/*
 * Fetches one training by product uuid and reports to a TrainSingleView. getTrainSingle turns on
 * the wait state, runs the request on an io thread and handles the reply on the main thread.
 * removeWait always comes first; then 200 delivers the body, 401 triggers logout through
 * UnauthorizedView, and any other code goes to onServerFailure. Every subscription is kept in one
 * CompositeDisposable, which onDestroy disposes to drop pending replies.
 */
package garvidor.company.agaahimaali.Project.Training.Activity.TrainSingle;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Training.Model.Ser_Train_Single;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

/**
 * Presenter for one training with its sections and their courses.
 */
public class TrainSinglePresenter {
    private RetrofitApiInterface retrofitApiInterface;
    private TrainSingleView trainSingleView;
    private UnauthorizedView unauthorizedView;
    private CompositeDisposable disposable;

    public TrainSinglePresenter(RetrofitApiInterface retrofitApiInterface, TrainSingleView trainSingleView, UnauthorizedView unauthorizedView) {
        this.retrofitApiInterface = retrofitApiInterface;
        this.trainSingleView = trainSingleView;
        this.unauthorizedView = unauthorizedView;
        disposable = new CompositeDisposable();
    }

    public void getTrainSingle(String uuid, String api_token, String product_uuid) {
        trainSingleView.showWait();
        retrofitApiInterface.getTrainSingle(uuid, api_token, product_uuid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_Train_Single>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_Train_Single> response) {
                        trainSingleView.removeWait();
                        // A 2xx code other than 200 also ends up in onServerFailure.
                        if (response.code() == 200) {
                            trainSingleView.Response(response.body());
                        } else if (response.code() == 401) {
                            unauthorizedView.SetLogOut();
                        } else {
                            // For a non-2xx code Retrofit's body() is null, so the view is handed
                            // null here.
                            trainSingleView.onServerFailure(response.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        trainSingleView.removeWait();
                        trainSingleView.onFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void onDestroy() {
        // After this the composite also disposes anything added later, so no new request can
        // deliver.
        disposable.dispose();
    }
}
