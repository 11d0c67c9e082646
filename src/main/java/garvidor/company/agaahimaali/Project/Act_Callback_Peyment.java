/*
 * Reads the URI that opened this activity and, when its text contains "agahimali", splits the
 * query string into values by position rather than by key. The third value is saved as the wallet
 * in ClsSharedPreference. The first, second and fifth values are forwarded to Splash. Splash is
 * always started in a fresh task, whether or not the URI matched, and this activity finishes at
 * once without showing anything.
 */
package garvidor.company.agaahimaali.Project;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Project.Splash.Splash;
import garvidor.company.agaahimaali.R;

public class Act_Callback_Peyment extends AppCompatActivity {


    int audioCourse;
    private Context contInst;
    String type_link,value_link,wallet;
    private ClsSharedPreference sharedPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getpush);
        _bindViews();
        this.contInst = this;
        sharedPreference =new ClsSharedPreference(contInst);

        initiInnerLike();

    }




    private void initiInnerLike(){
        Uri data = getIntent().getData();
        // If there is no data or the substring is absent, type_link and value_link stay null and
        // audioCourse stays 0, and Splash still starts with those values.
        if (data != null && data.toString().contains("agahimali")) {
            // The "?" is escaped because split takes a regex; index 1 is the text after the first
            // "?".
            String[] urlParts = data.toString().split("\\?");
            String[] params = urlParts[1].split("&");
            for (int i = 0; i < params.length; i++) {
                String[] keyValue = params[i].split("=");
                // A pair with no "=" or an empty value splits to one element and is skipped, so
                // that field keeps its default.
                if (keyValue.length > 1) {
                    // Parameters are matched by order, not name. For "?a=x&b=y&c=z&d=q&e=7" the
                    // code sets type_link "x", value_link "y", wallet "z" and audioCourse 7, and
                    // ignores the fourth pair.
                    if(i==0){
                        type_link=keyValue[1];
                    }else if(i==1){
                        value_link=keyValue[1];
                    }else if(i==2 ){
                        wallet=keyValue[1];
                        sharedPreference.setWallet(wallet);

                    }else if(i==4 ){
                        audioCourse = Integer.parseInt(keyValue[1]);

                    }
                }
            }

        }

        // NEW_TASK together with CLEAR_TASK removes the existing task so Splash becomes its root.
        Intent intent = new Intent( contInst, Splash.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_FROM_BACKGROUND);
        intent.putExtra ( "type_link", type_link);
        intent.putExtra ( "value_link", value_link);
        intent.putExtra ( "audioCourse", audioCourse);
        startActivity(intent);
        finish();

    }



    private void _bindViews() {
    }
}
