/*
 * Runs three course-file requests through the injected Retrofit interface and reports each outcome
 * to the ListFilesView, sending 401 replies to the UnauthorizedView instead. Each public request
 * method follows the same path: show that request's own wait indicator, run the call on the io
 * scheduler, deliver on the Android main thread, hide the indicator, then dispatch by HTTP status.
 * A 200 goes to the success callback, a 401 to SetLogOut, any other code to the server-failure
 * callback, and a thrown error to the failure callback. All subscriptions share one
 * CompositeDisposable, which onDestroy disposes.
 */
package garvidor.company.agaahimaali.Project.Course.Fragment.ListFile;

import android.content.Context;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import garvidor.company.agaahimaali.BaseModels.Ser_Message;
import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Course.Model.Ser_Products_Detail;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class ListFilesPresenter {
    private Context contInst;
    private RetrofitApiInterface retrofitApiInterface;
    /**
     * Built from the constructor's context; only Get_files_list writes to it, recording whether
     * the last file-list load succeeded.
     */
    private ClsSharedPreference sharedPreference;
    private ListFilesView listFilesView;
    private UnauthorizedView unauthorizedView;
    /**
     * Collects the Disposable of every subscription made by the three request methods, so
     * onDestroy can cancel any request still in flight.
     */
    private CompositeDisposable disposable;

    public ListFilesPresenter(RetrofitApiInterface retrofitApiInterface, ListFilesView listFilesView, Context contInst, UnauthorizedView unauthorizedView) {
        this.retrofitApiInterface = retrofitApiInterface;
        this.listFilesView = listFilesView;
        this.unauthorizedView = unauthorizedView;
        this.sharedPreference = new ClsSharedPreference(contInst);
        this.contInst = contInst;
        disposable = new CompositeDisposable();
    }

    /**
     * Sends progress for file_uuid with the fixed arguments 0 and 39 and reports the Ser_Message
     * reply through the Percent variants of the view callbacks.
     */
    public void setPercentFile(final String uuid, final String api_token, final String file_uuid) {
        listFilesView.showWaitPercent();
        retrofitApiInterface.setPercentFile(uuid, api_token, file_uuid, 0, 39)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_Message>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_Message> response) {
                        listFilesView.removeWaitPercent();
                        // Only exactly 200 counts as success; other 2xx codes fall through to
                        // onServerFailurePercent, as do all error codes except 401.
                        if (response.code() == 200)
                            listFilesView.ResponsePercent(response.body());
                        else if (response.code() == 401) {
                            // A 401 bypasses every ListFilesView result callback and hands control
                            // to UnauthorizedView.SetLogOut.
                            unauthorizedView.SetLogOut();
                        } else listFilesView.onServerFailurePercent(response.body());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError covers failures with no HTTP response, such as network or
                        // conversion errors; the indicator is removed here too so it does not stay
                        // visible.
                        listFilesView.removeWaitPercent();
                        listFilesView.onFailurePercent(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Loads the files of id_course under parentId and, besides notifying the view, stores whether
     * the load succeeded: true only on 200, false on 401, on any other code and on errors.
     */
    public void Get_files_list(final String uuid, final String api_token, final String id_course, final int parentId) {
        listFilesView.showWait();

        retrofitApiInterface.get_files(uuid, api_token, id_course, parentId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_Products_Detail>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_Products_Detail> response) {
                        listFilesView.removeWait();
                        if (response.code() == 200) {
                            listFilesView.Get_List_Files(response.body());
                            sharedPreference.SetStatusFile(true);
                        } else if (response.code() == 401) {
                            unauthorizedView.SetLogOut();
                            sharedPreference.SetStatusFile(false);
                        } else {
                            listFilesView.onServerFailure(response.body());
                            sharedPreference.SetStatusFile(false);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        listFilesView.removeWait();
                        listFilesView.onFailure(e.getMessage());
                        sharedPreference.SetStatusFile(false);

                    }

                    // Nothing is left to do on completion because every outcome is handled in
                    // onNext or onError.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same flow as Get_files_list but for all files of productUuid, using the _all_files indicator
     * and callbacks; unlike Get_files_list it leaves the stored file status untouched.
     */
    public void Get_all_file(String uuid, String api_token, String productUuid) {
        listFilesView.showWait_all_files();
        retrofitApiInterface.get_allfile(uuid, api_token, productUuid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_Products_Detail>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_Products_Detail> response) {
                        listFilesView.removeWait_all_files();
                        if (response.code() == 200) {
                            listFilesView.Get_List_File_all_filess(response.body());
                        } else if (response.code() == 401) {
                            unauthorizedView.SetLogOut();
                        } else {
                            listFilesView.onServerFailure_all_files(response.body());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        listFilesView.removeWait_all_files();
                        listFilesView.onFailure_all_files(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Cancels pending requests so no callback reaches a destroyed view; a disposed
     * CompositeDisposable immediately disposes anything added later, so a request started after
     * this never delivers.
     */
    public void onDestroy() {
        disposable.dispose();
    }
}
