/*
 * Fetches the signed-in user's details by mobile number and token and reports to two views:
 * ProfileView for the wait state, the result and failures, and UnauthorizedView for logout. Its
 * CompositeDisposable holds the request so that onDestroy can cancel it.
 */
package garvidor.company.agaahimaali.Project.Profile.Show;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Login_Activation_Register.Model.Ser_User_Show;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class ProfilePresenter {
    private final ProfileView profileView;
    private final UnauthorizedView unauthorizedView;
    private RetrofitApiInterface retrofitApiInterface;
    private CompositeDisposable compositeDisposable;

    public ProfilePresenter(RetrofitApiInterface retrofitApiInterface, UnauthorizedView unauthorizedView, ProfileView profileView) {
        this.retrofitApiInterface = retrofitApiInterface;
        this.unauthorizedView = unauthorizedView;
        this.profileView = profileView;
        this.compositeDisposable = new CompositeDisposable();
    }

    /**
     * 200 shows the user, 401 (a token the server no longer knows) logs out.
     */
    public void GetInfo(String mobileNum, String api_token) {
        // The wait state starts before the request, and both onNext and onError end it first.
        profileView.ShowWait();
        // The call runs on an io thread and its callbacks come back on the main thread.
        retrofitApiInterface.show(mobileNum, api_token)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_User_Show>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_User_Show> value) {
                        profileView.RemoveWait();
                        if (value.code() == 200) {
                            profileView.GetInfo(value.body());
                        } else if (value.code() == 401) {
                            unauthorizedView.SetLogOut();
                        } else {
                            // Every code except 200 and 401 lands here, including other 2xx codes.
                            // For non-2xx codes, Retrofit's body() is null.
                            profileView.OnServerFailure(value.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        profileView.RemoveWait();
                        // getMessage can be null, for throwables created without a message.
                        profileView.OnFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Call from the owner's onDestroy. A request still running is cancelled and its callbacks
     * never fire.
     */
    public void onDestroy() {
        compositeDisposable.dispose();
    }
}
