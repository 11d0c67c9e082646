/*
 * Builds a dialog with a title, a message, an OK button and a cancel button from one layout, sized
 * to nine tenths of the screen width. The two buttons are wired to the caller's listeners. The
 * second constructor turns cancel into a plain dismiss and hides it for a single-button dialog.
 */
package garvidor.company.agaahimaali.Component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import garvidor.company.agaahimaali.R;

public class Dialog_Custom extends Dialog {

    private TextView tv_title, tv_message, tv_ok, tv_cancel;

    public Dialog_Custom(Context context, View.OnClickListener okListener, View.OnClickListener cancelListener) {
        super(context);
        // Has to come before setContentView, because Android refuses window features once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shared_dialog_custom);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // On a screen 1080 px wide, the dialog gets 1080 * 9 / 10 = 972 px; the height follows the
        // content.
        getWindow().setLayout(Global.getSizeScreen(context) * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_title = findViewById(R.id.shared_tv_title);
        tv_message = findViewById(R.id.shared_tv_message);
        tv_ok = findViewById(R.id.shared_tv_ok);
        tv_cancel = findViewById(R.id.shared_tv_cancel);
        // Neither button dismisses the dialog by itself, so a listener that should close it has to
        // call dismiss.
        tv_ok.setOnClickListener(okListener);
        tv_cancel.setOnClickListener(cancelListener);
    }

    // type 2: a single OK button.
    public Dialog_Custom(Context context, View.OnClickListener okListener, int type) {
        // The cast picks the two-listener constructor; the null cancel listener set there is
        // replaced on the next line.
        this(context, okListener, (View.OnClickListener) null);
        tv_cancel.setOnClickListener(v -> dismiss());
        tv_cancel.setVisibility(type == 2 ? View.GONE : View.VISIBLE);
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setMessag(String message) {
        tv_message.setText(message);
    }

    public void setOkText(String text) {
        tv_ok.setText(text);
    }

    public void setCancelText(String text) {
        tv_cancel.setText(text);
    }
}
