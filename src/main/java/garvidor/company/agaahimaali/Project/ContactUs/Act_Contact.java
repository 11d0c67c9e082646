/*
 * A contact and about screen whose content all comes from ClsSharedPreference: the about text in
 * an expandable RichText, a phone number and an email address. Tapping the phone row opens the
 * dialer, and tapping the mail row opens a chooser for a send intent. After the first layout, the
 * text's line count decides whether the expand toggle is shown. The toggle then expands or
 * collapses the text and swaps its label and arrow.
 */
package garvidor.company.agaahimaali.Project.ContactUs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.RichText;
import garvidor.company.agaahimaali.R;

public class Act_Contact extends AppCompatActivity {
    TextView tvTitle;
    LinearLayout button_toggle ;

    RichText rt_desc;

    TextView tvbutton_toggle ;

    ConstraintLayout cl_call ;
    TextView tv_call;

    ConstraintLayout cl_email ;
    TextView tv_email;
    private ClsSharedPreference clsSharedPreference;

    private Context contInst;


    /**
     * Wired to ivBack in _bindViews.
     */
    public void Back() {
        finish();
    }

    public void cl_mail() {
        // If no email is stored, tapping does nothing.
        if(clsSharedPreference.getEmail().length()!=0){
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {clsSharedPreference.getEmail()});
            // The subject and body are left empty, so only the recipient is filled in.
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
            try {
                // If no app can handle the chooser, the ActivityNotFoundException is caught and a
                // short toast is shown instead.
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            }
            catch (ActivityNotFoundException ex)
            {
                Toast.makeText(contInst,"ایمیل وجود ندارد" , Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void cl_phoneCall() {
        // If no phone number is stored, tapping does nothing.
        if(clsSharedPreference.get_tell().length()!=0){
            Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL only opens the dialer with the tel: number filled in; it places no call,
            // so no call permission is involved.
            phoneIntent.setData(Uri.parse("tel:" + clsSharedPreference.get_tell() ));
            startActivity(phoneIntent);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        _bindViews();


        contInst = Act_Contact.this;

        tvTitle.setText(R.string.contact_about);


        // Must be created before the preference reads below and before the posted runnable runs.
        clsSharedPreference = new ClsSharedPreference(contInst);

        rt_desc.setRichText(clsSharedPreference.get_about_us()+"");

        // The layout does not exist until the view has been measured and laid out, so the line
        // count is read in a runnable posted to run after that.
        rt_desc.post(new Runnable() {
            public void run() {
                lineCount = rt_desc.getLayout().getLineCount();


                // Text of 1 to 4 lines fits and the toggle is hidden; at 5 lines or more, for
                // example 7, the toggle is shown. A count of 0 also leaves the toggle shown.
                if(lineCount < 5 && lineCount > 0){
                    button_toggle.setVisibility(View.GONE);
                }else{
                    button_toggle.setVisibility(View.VISIBLE);
                }
            }
        });


        initExpandView();

        // findViewById returns null when the layout has no such id, and in that case the whole
        // call or email row is hidden.
        if(tv_call!=null){
            tv_call.setText( clsSharedPreference.get_tell());
        }else{
            cl_call.setVisibility(View.GONE);
        }

        if(tv_email!=null){
            tv_email.setText(clsSharedPreference.getEmail());
        }else{
            cl_email.setVisibility(View.GONE);
        }


    }
    /**
     * Written only by the runnable posted in onCreate.
     */
    private int lineCount = 0;

    public void initExpandView() {

        // Expanding and collapsing each animate over 1000 ms with an overshoot curve.
        rt_desc.setAnimationDuration(1000L);

        // set interpolators for both expanding and collapsing animations
        rt_desc.setInterpolator(new OvershootInterpolator());

        // and set them separately
        rt_desc.setExpandInterpolator(new OvershootInterpolator());
        rt_desc.setCollapseInterpolator(new OvershootInterpolator());



        button_toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rt_desc.toggle();

                tvbutton_toggle.setText(rt_desc.isExpanded() ? R.string.cloaseloadmoretext : R.string.loadmoretext);




            }

        });



        // Checks the current state and then expands or collapses explicitly, so the label and the
        // arrow always match the new state: a down arrow while collapsed and an up arrow while
        // expanded.
        button_toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rt_desc.isExpanded()){
                    rt_desc.collapse();
                    tvbutton_toggle.setText(R.string.loadmoretext);
                    tvbutton_toggle.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.ic_arrow_down_more_description, 0);
                }else{
                    rt_desc.expand();
                    tvbutton_toggle.setText(R.string.cloaseloadmoretext);
                    tvbutton_toggle.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.ic_arrow_up_more_description, 0);
                }


            }

        });

        // Both callbacks are empty; the click listener already updates the label and icon.
        rt_desc.setOnExpandListener(new RichText.OnExpandListener() {
            @Override
            public void onExpand(RichText view) {
            }

            @Override
            public void onCollapse(RichText view) {
            }
        });

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    private void _bindViews() {
        rt_desc = (RichText)findViewById(R.id.rt_desc);
        cl_call = (ConstraintLayout)findViewById(R.id.cl_call);
        tv_call = (TextView)findViewById(R.id.tv_call);
        cl_email = (ConstraintLayout)findViewById(R.id.cl_email);
        tv_email = (TextView)findViewById(R.id.tv_email);
        tvbutton_toggle = (TextView)findViewById( R.id.tvexpandview );
        button_toggle = (LinearLayout)findViewById( R.id.llbutton_toggle );
        tvTitle = (TextView)findViewById( R.id.tvTitle );
        // The back arrow, mail row and phone row are wired here without keeping a field reference.
        findViewById( R.id.ivBack ).setOnClickListener(view -> Back());
        findViewById( R.id.cl_mail ).setOnClickListener(view -> cl_mail());
        findViewById( R.id.cl_phoneCall ).setOnClickListener(view -> cl_phoneCall());
    }

}
