/*
 * Drives the free courses page in two steps. getData fetches the course list with its slider, then
 * getFiles is called per course to fetch one page of that course's files. Both requests run on an
 * io thread and answer on the main thread, and a 401 from either one leads to logout. All
 * subscriptions sit in one CompositeDisposable, and onDestroy disposes it, cancelling whatever is
 * still in flight.
 */
package garvidor.company.agaahimaali.Project.MoreFreeCourse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.AllFiles.Models.Ser_AllFiles;
import garvidor.company.agaahimaali.Project.MoreFreeCourse.Models.Ser_SingleFreeProduct;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

/**
 * Presenter for the free courses page: the course list with its slider, then the files of one course.
 */
public class MoreFreeCoursePresenter {
    private RetrofitApiInterface retrofitApiInterface;
    private MoreFreeCourseView moreFreeCourseView;
    private UnauthorizedView unauthorizedView;
    /**
     * Shared by both requests. After onDestroy disposes it, anything added later is disposed at
     * once, so the presenter cannot be reused.
     */
    private CompositeDisposable disposable;

    public MoreFreeCoursePresenter(RetrofitApiInterface retrofitApiInterface, MoreFreeCourseView moreFreeCourseView, UnauthorizedView unauthorizedView) {
        this.retrofitApiInterface = retrofitApiInterface;
        this.moreFreeCourseView = moreFreeCourseView;
        this.unauthorizedView = unauthorizedView;
        disposable = new CompositeDisposable();
    }

    public void getData(String uuid, String api_token) {
        moreFreeCourseView.showWait();
        // subscribeOn puts the call on an io thread; observeOn moves the callbacks to the main
        // thread, where the view may touch its widgets.
        retrofitApiInterface.getMoreFreeCourse(uuid, api_token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_SingleFreeProduct>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_SingleFreeProduct> response) {
                        // Cleared before dispatching, so the wait state ends on success, logout
                        // and server failure alike.
                        moreFreeCourseView.removeWait();
                        if (response.code() == 200) {
                            moreFreeCourseView.Response(response.body());
                        } else if (response.code() == 401) {
                            unauthorizedView.SetLogOut();
                        } else {
                            // Reached for every code except 200 and 401. Retrofit leaves body()
                            // null for non-2xx replies, so the view should not rely on its
                            // argument.
                            moreFreeCourseView.onServerFailure(response.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        moreFreeCourseView.removeWait();
                        moreFreeCourseView.onFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * No wait indicator: the course list stays on screen while the files of each course arrive.
     */
    public void getFiles(String uuid, String api_token, String product_uuid, int page) {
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
                        if (response.code() == 200) {
                            // Each course's files arrive on their own, and this presenter passes
                            // no course id along with the reply, so the view has to match it to
                            // the course it asked for.
                            moreFreeCourseView.ResponseAllFiles(response.body());
                        } else if (response.code() == 401) {
                            unauthorizedView.SetLogOut();
                        } else {
                            moreFreeCourseView.onServerFailureAllFiles(response.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed file request shares onFailure with the course list and has no
                        // wait state to clear.
                        moreFreeCourseView.onFailure(e.getMessage());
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
