/*
 * Requests a page of a product's discussion through the API interface, running the call on an IO
 * thread and handling the reply on the main thread. The wait state is removed before any outcome.
 * Status 200 goes to Response, 401 to the UnauthorizedView's SetLogOut, any other status to
 * onServerFailure, and a thrown error to onFailure. Subscriptions are gathered in a
 * CompositeDisposable.
 */
package garvidor.company.agaahimaali.Project.Course.Fragment.CommentDiscuss;

import android.content.Context;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import garvidor.company.agaahimaali.BaseModels.Ser_Message;
import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

/**
 * Presenter of a product's discussion board: loads its public posts page by page.
 */
public class CommentDiscussPresenter {
    private RetrofitApiInterface retrofitApiInterface;
    private CommentDiscussView commentDiscussView;
    private UnauthorizedView unauthorizedView;
    private CompositeDisposable disposable;

    public CommentDiscussPresenter(RetrofitApiInterface retrofitApiInterface, CommentDiscussView commentDiscussView, UnauthorizedView unauthorizedView, Context contInst) {
        this.retrofitApiInterface = retrofitApiInterface;
        this.commentDiscussView = commentDiscussView;
        this.unauthorizedView = unauthorizedView;
        disposable = new CompositeDisposable();
    }

    public void get_list(String api_token, String uuid, String product_uuid, int page) {
        commentDiscussView.showWait();
        // page is passed through unchanged, so the caller tracks which page comes next.
        retrofitApiInterface.get_discuss(api_token, uuid, product_uuid, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_Message>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so the request can be disposed with the others held here.
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_Message> response) {
                        commentDiscussView.removeWait();
                        // For a status other than 200 and 401, Retrofit leaves body() null outside
                        // 200–299, so onServerFailure then usually receives null.
                        if (response.code() == 200)
                            commentDiscussView.Response(response.body());
                        else if (response.code() == 401) {
                            unauthorizedView.SetLogOut();
                        } else commentDiscussView.onServerFailure(response.body());
                    }

                    @Override
                    public void onError(Throwable e) {
                        commentDiscussView.removeWait();
                        // Only the throwable's message reaches the view, and it may be null for
                        // some exceptions.
                        commentDiscussView.onFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
