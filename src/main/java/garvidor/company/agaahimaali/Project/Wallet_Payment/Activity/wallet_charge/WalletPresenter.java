/*
 * Serves the wallet screen with two requests that share one CompositeDisposable: a charge through
 * a gateway and a page of the wallet history. Both run on an RxJava io thread and report on the
 * main thread. The status code chooses between success, logout through UnauthorizedView on 401,
 * and a server failure for anything else, while transport errors go to the failure callbacks. The
 * history call uses its own list-specific wait and failure callbacks, so a charge and a history
 * load toggle separate loaders.
 */
package garvidor.company.agaahimaali.Project.Wallet_Payment.Activity.wallet_charge;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Wallet_Payment.Model.Ser_History_Wallet;
import garvidor.company.agaahimaali.Project.Wallet_Payment.Model.Ser_Submit_Payment;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

/**
 * Presenter for the wallet: the charge request reports to the wait/Response callbacks, the paged
 * history to the *List callbacks.
 */
public class WalletPresenter {
    /**
     * Holds the subscriptions of both request kinds.
     */
    private CompositeDisposable disposable;
    private RetrofitApiInterface retrofitApiInterface;
    private UnauthorizedView unauthorizedView;
    private WalletView walletView;

    /**
     * Takes UnauthorizedView before WalletView, like PaymentPresenter.
     */
    public WalletPresenter(RetrofitApiInterface retrofitApiInterface, UnauthorizedView unauthorizedView, WalletView walletView) {
        this.retrofitApiInterface = retrofitApiInterface;
        this.unauthorizedView = unauthorizedView;
        this.walletView = walletView;
        disposable = new CompositeDisposable();
    }

    /**
     * Same request as PaymentPresenter.Charge, with every argument passed through; here the reply
     * goes to Response, and a failure carries the body.
     */
    public void Charge(String api_token, String uuid, String uuid_value, String type_param, int type, String price, String code, String assist_agent_uuid, String uuid_bank) {
        walletView.showWait();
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
                        walletView.removeWait();
                        if (value.code() == 200) {
                            walletView.Response(value.body());
                        } else if (value.code() == 401) {
                            unauthorizedView.SetLogOut();
                        } else {
                            // For non-2xx codes Retrofit's body() is null, so the view receives
                            // null; only another 2xx code carries a parsed body.
                            walletView.onServerFailure(value.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        walletView.removeWait();
                        walletView.onFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * page is passed to the server as given; the presenter keeps no paging state, so the caller
     * tracks which page to ask for next.
     */
    public void GetListHistoryWallet(String api_token, String uuid, int page) {
        walletView.showwaitList();
        retrofitApiInterface.getHistoryWallet(api_token, uuid, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Ser_History_Wallet>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Response<Ser_History_Wallet> value) {
                        // RemoveWaitList runs before every status-code branch, including logout,
                        // so the list loader is hidden whatever the code.
                        walletView.RemoveWaitList();
                        if (value.code() == 200) {
                            walletView.RessponseListHistoryWallet(value.body());
                        } else if (value.code() == 401) {
                            unauthorizedView.SetLogOut();
                        } else {
                            walletView.OnServerFailureList(value.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        walletView.RemoveWaitList();
                        // Errors go to the list callbacks, keeping them apart from charge errors.
                        walletView.OnFailureList(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
