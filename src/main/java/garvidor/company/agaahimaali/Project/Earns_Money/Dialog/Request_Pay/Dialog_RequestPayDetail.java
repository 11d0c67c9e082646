/*
 * A full-screen dialog fragment that loads and shows the reason a payment request is not allowed,
 * for the request id passed in its arguments. onCreateDialog builds the window, binds the views
 * and creates RequestPayPresenter, then starts the ResonRequest call at once. The four
 * RelativeLayout panels (loading, main, no-wifi, retry) are switched by the view callbacks, and
 * both retry buttons repeat the same request through tvAll_tryconnection.
 */
package garvidor.company.agaahimaali.Project.Earns_Money.Dialog.Request_Pay;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import javax.inject.Inject;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Network.RetrofitApiInterface;
import garvidor.company.agaahimaali.Project.Earns_Money.model.Obj_UnRequestableReasonModel;
import garvidor.company.agaahimaali.Project.Splash.Splash;
import garvidor.company.agaahimaali.R;
import garvidor.company.agaahimaali.Srtuctures.UnauthorizedView;

public class Dialog_RequestPayDetail extends DialogFragment implements RequestPayView,UnauthorizedView {
TextView reason;
TextView close;

private Dialog dialog;
private RequestPayPresenter payPresenter;
    @Inject
    RetrofitApiInterface retrofitApiInterface;
    private ClsSharedPreference sharedPreference;
    /**
     * Request id taken from the "id" argument; it is sent with every ResonRequest call, including
     * retries.
     */
    int id;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_request_pay_detail);
        dialog.getWindow().setBackgroundDrawableResource(R.color.blur_white);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        // Views are bound before the network check, because the offline branch needs rlNoWifi.
        _bindViews(dialog);

        ((Global) getActivity().getApplication()).getGitHubComponent().inject_dialog_payDetail(this);

            // The caller must supply arguments with an int "id"; the fetch below uses it straight
            // away.
            id= getArguments().getInt("id");

            sharedPreference= new ClsSharedPreference(getActivity());
            payPresenter = new RequestPayPresenter(retrofitApiInterface, this, this);
        // Without a connection the no-wifi panel is shown and nothing is requested until the user
        // retries.
        if (Global.NetworkConnection()) {
            payPresenter.ResonRequest(sharedPreference.get_uuid(), sharedPreference.get_api_token(), id);
        } else {
            rlNoWifi.setVisibility(View.VISIBLE);
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    RelativeLayout rlNoWifi, rlRetry, rlLoading;
    RelativeLayout rl_main;
    /**
     * Shared by the no-wifi and retry buttons. It repeats the first request with the same uuid,
     * token and id.
     */
    public void tvAll_tryconnection() {
        if (Global.NetworkConnection()) {
            payPresenter.ResonRequest(sharedPreference.get_uuid(), sharedPreference.get_api_token(),id);
        } else
            rlNoWifi.setVisibility(View.VISIBLE);

    }
    /**
     * Only the loading panel stays visible. rl_main is made INVISIBLE rather than GONE, so the
     * dialog keeps its layout size.
     */
    @Override
    public void showWait() {
        rlLoading.setVisibility(View.VISIBLE);
        rl_main.setVisibility(View.INVISIBLE);
        rlNoWifi.setVisibility(View.GONE);
        rlRetry.setVisibility(View.GONE);

    }

    @Override
    public void removeWait() {

        rl_main.setVisibility(View.VISIBLE);
        rlLoading.setVisibility(View.GONE);
        rlNoWifi.setVisibility(View.GONE);
        rlRetry.setVisibility(View.GONE);

    }

    /**
     * Shows the retry panel so the user can call tvAll_tryconnection again.
     */
    @Override
    public void onFailure(String appErrorMessage) {
        Toast.makeText(getActivity(), R.string.errorserver, Toast.LENGTH_SHORT).show();
        rlRetry.setVisibility(View.VISIBLE);

    }

    @Override
    public void onServerFailure(Obj_UnRequestableReasonModel response) {
        Toast.makeText(getActivity(), R.string.error_server_Failure, Toast.LENGTH_SHORT).show();
        rlRetry.setVisibility(View.VISIBLE);

    }

    /**
     * Shows the server's message as the reason text in the main panel.
     */
    @Override
    public void Response(Obj_UnRequestableReasonModel response) {

        reason.setText(response.getMessage());

    }
    /**
     * Clears the session, opens Splash in a fresh task and finishes the host activity along with
     * this dialog.
     */
    @Override
    public void SetLogOut() {
        sharedPreference.logoutUser();
        Intent intent = new Intent(getActivity(), Splash.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_FROM_BACKGROUND);
        startActivity(intent);
        getActivity().finish();
    }


private void _bindViews(Dialog dialog) {
reason = (TextView) dialog.findViewById(R.id.tv_reason_RequestPayDetail);
close = (TextView) dialog.findViewById(R.id.btn_close_dialog_request_PayDetail);
    rlNoWifi = (RelativeLayout) dialog.findViewById(R.id.rlNoWifi);
    rlRetry = (RelativeLayout) dialog.findViewById(R.id.rlRetry);
    rlLoading = (RelativeLayout) dialog.findViewById(R.id.rlLoading);
    rl_main = (RelativeLayout) dialog.findViewById(R.id.rl_main);
    dialog.findViewById(R.id.tvAll_tryconnection).setOnClickListener((view) -> {
        tvAll_tryconnection();
    });
    dialog.findViewById(R.id.tvRetry).setOnClickListener((view) -> {
        tvAll_tryconnection();
    });

}
    }
