/*
 * Runs the four payment requests for PaymentView: loading gateways and balance, checking a
 * discount code, paying from the wallet and charging through a gateway. Each method follows the
 * same path: showWait, the call on an RxJava io thread, then removeWait on the main thread and a
 * choice by status code. There, 200 goes to the matching Response callback, 401 to
 * UnauthorizedView.SetLogOut, and any other code to onServerFailure. Transport or parsing errors
 * reach onFailure instead. All subscriptions share one CompositeDisposable, so requests may
 * overlap and are tracked together.
 */
package garvidor.company.agaahimaali.Project.Wallet_Payment.Activity.payment_codeoff;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Wallet_Payment.Model.Ser_Banks;
import garvidor.company.agaahimaali.Project.Wallet_Payment.Model.Ser_Code_Off;
import garvidor.company.agaahimaali.Project.Wallet_Payment.Model.Ser_Submit_Payment;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

/**
 * Presenter for paying for a product: the bank gateways and the balance, a discount code check,
 * a payment from the wallet and a payment through a bank gateway.
 */
public class PaymentPresenter {
    /**
     * Collects the subscriptions of every request made through this presenter.
     */
    private CompositeDisposable disposable;
    private RetrofitApiInterface retrofitApiInterface;
    private UnauthorizedView unauthorizedView;
    private PaymentView paymentView;

    /**
     * Parameter order is api, UnauthorizedView, PaymentView, the reverse of the training
     * presenters' view/UnauthorizedView order; the payment activity passes itself for both.
     */
    public PaymentPresenter(RetrofitApiInterface retrofitApiInterface, UnauthorizedView unauthorizedView, PaymentView paymentView) {
        this.retrofitApiInterface = retrofitApiInterface;
        this.unauthorizedView = unauthorizedView;
        this.paymentView = paymentView;
        disposable = new CompositeDisposable();
    }

    public void GetBanks(String api_token, String uuid) {
        // The wait state is shared by all four requests; when two overlap, the first reply to
        // arrive hides the loader while the other is still pending.
        paymentView.showWait();
        retrofitApiInterface.getBanks(api_token, uuid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_Banks>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding the subscription as soon as it starts lets the composite cancel
                        // the request even before a reply arrives.
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_Banks> value) {
                        paymentView.removeWait();
                        // Only exactly 200 is success; Retrofit's Response wrapper delivers other
                        // HTTP codes here instead of through onError.
                        if (value.code() == 200) {
                            paymentView.ResponseBanks(value.body());
                        } else if (value.code() == 401) {
                            unauthorizedView.SetLogOut();
                        } else {
                            // No body is passed on, unlike in the training presenters; the view
                            // shows a generic message.
                            paymentView.onServerFailure();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // removeWait comes before onFailure so the buttons are visible again when
                        // the error toast appears.
                        paymentView.removeWait();
                        paymentView.onFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends the item, its price and the typed code; the whole reply is handed to ResponseCode,
     * which decides by its status field whether to keep the code and show the returned price.
     */
    public void CheckCode(String api_token, String uuid, String uuid_value, String type_param, String price, String code) {
        paymentView.showWait();
        retrofitApiInterface.checkCodeOff(api_token, uuid, uuid_value, type_param, price, code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_Code_Off>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_Code_Off> value) {
                        paymentView.removeWait();
                        // As in GetBanks, a code such as 201 is treated as a server failure.
                        if (value.code() == 200) {
                            paymentView.ResponseCode(value.body());
                        } else if (value.code() == 401) {
                            unauthorizedView.SetLogOut();
                        } else {
                            paymentView.onServerFailure();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        paymentView.removeWait();
                        paymentView.onFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Reuses the Ser_Code_Off reply type of the code check; ResponseWallet reads its status,
     * message and new wallet balance.
     */
    public void PayWallet(String api_token, String uuid, String uuid_value, String type_param, String price, String code) {
        paymentView.showWait();
        retrofitApiInterface.payWallet(api_token, uuid, uuid_value, type_param, price, code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_Code_Off>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_Code_Off> value) {
                        paymentView.removeWait();
                        if (value.code() == 200) {
                            paymentView.ResponseWallet(value.body());
                        } else if (value.code() == 401) {
                            unauthorizedView.SetLogOut();
                        } else {
                            // A wallet payment refused by status code shows only the generic
                            // server error, not the server's message.
                            paymentView.onServerFailure();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        paymentView.removeWait();
                        paymentView.onFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The int type and the agent and gateway uuids are passed through unchanged; a 200 reply
     * carries the gateway URL for ResponsePayment.
     */
    public void Charge(String api_token, String uuid, String uuid_value, String type_param, int type, String price, String code, String assist_agent_uuid, String uuid_bank) {
        paymentView.showWait();
        retrofitApiInterface.charge(api_token, uuid, uuid_value, type_param, type, price, code, assist_agent_uuid, uuid_bank)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_Submit_Payment>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_Submit_Payment> value) {
                        paymentView.removeWait();
                        if (value.code() == 200) {
                            paymentView.ResponsePayment(value.body());
                        } else if (value.code() == 401) {
                            // An expired session during a charge logs out before any gateway page
                            // is opened.
                            unauthorizedView.SetLogOut();
                        } else {
                            paymentView.onServerFailure();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        paymentView.removeWait();
                        paymentView.onFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
