/*
 * Sends the new user's details in one Retrofit request, run on the IO scheduler with results on
 * the main thread. ShowWaitRegister runs before the request and RemoveWaitRegister before any
 * outcome. Unlike the Introduce presenters, a 401 gets no special handling and falls through to
 * OnServerFailureRegister. For 406 and other non-2xx codes Retrofit's body() is null, so those
 * callbacks normally receive null.
 */
package garvidor.company.agaahimaali.Project.Login_Activation_Register.Register;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Login_Activation_Register.Model.Ser_User_Update;

public class RegisterPresenter {
    private final RegisterView registerView;
    private RetrofitApiInterface retrofitApiInterface;
    /**
     * Collects each subscription as it starts.
     */
    private CompositeDisposable compositeDisposable;

    public RegisterPresenter(RegisterView registerView, RetrofitApiInterface retrofitApiInterface) {
        this.registerView = registerView;
        this.retrofitApiInterface = retrofitApiInterface;
        this.compositeDisposable = new CompositeDisposable();
    }

    /**
     * 200 registers, 406 is an unknown referral code, any other code is a server failure.
     */
    public void Update(String api_token, String uuid, String name, String family, String reagent_code, String assist_agent_uuid) {
        registerView.ShowWaitRegister();
        retrofitApiInterface.update_user(api_token, uuid, name, family, reagent_code, assist_agent_uuid)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_User_Update>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_User_Update> value) {
                        // Ends the wait before branching so every code stops the spinner.
                        registerView.RemoveWaitRegister();
                        if (value.code() == 200) {
                            registerView.Register(value.body());
                        } else if (value.code() == 406) {
                            registerView.OnFailureReagentCode(value.body());
                        } else {
                            registerView.OnServerFailureRegister(value.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        registerView.RemoveWaitRegister();
                        // Transport or parsing failures; the message may be null.
                        registerView.OnFailureRegister(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
