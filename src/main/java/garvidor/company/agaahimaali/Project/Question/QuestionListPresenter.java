/*
 * Fetches one page of question titles per getList call and reports to QuestionListView, or to
 * UnauthorizedView on a 401. The request runs on an io thread and its callbacks run on the main
 * thread, so the view can touch widgets directly. Each call opens its own subscription, which goes
 * into the shared CompositeDisposable.
 */
package garvidor.company.agaahimaali.Project.Question;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Teacher.Model.Ser_DiscussTeacher;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

/**
 * Loads question titles page by page: the user's own (all=0) or every user's, for the one who
 * answers (all=1).
 */
public class QuestionListPresenter {
    private CompositeDisposable disposable;
    private RetrofitApiInterface retrofitApiInterface;
    private QuestionListView questionListView;
    private UnauthorizedView unauthorizedView;

    public QuestionListPresenter(RetrofitApiInterface retrofitApiInterface, QuestionListView questionListView, UnauthorizedView unauthorizedView) {
        this.retrofitApiInterface = retrofitApiInterface;
        this.questionListView = questionListView;
        this.unauthorizedView = unauthorizedView;
        disposable = new CompositeDisposable();
    }

    /**
     * api_token comes first in this signature but second in the get_questions call.
     */
    public void getList(String api_token, String uuid, int all, int page) {
        // Called before the request so the view picks its loader while the call is pending.
        questionListView.showWait();
        retrofitApiInterface.get_questions(uuid, api_token, all, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_DiscussTeacher>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_DiscussTeacher> value) {
                        // The wait state is removed before any outcome, including logout.
                        questionListView.removeWait();
                        // Only 200 counts as success, so any other 2xx code goes to
                        // onServerFailure. For a non-2xx code Retrofit's body() is null, so
                        // onServerFailure can receive null.
                        if (value.code() == 200) {
                            questionListView.Response(value.body());
                        } else if (value.code() == 401) {
                            unauthorizedView.SetLogOut();
                        } else {
                            questionListView.onServerFailure(value.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        questionListView.removeWait();
                        questionListView.onFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
