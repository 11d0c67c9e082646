/*
 * Runs as a dialog-styled activity that takes a file's details from the launching Intent, lets the
 * user type a note, and saves both as a favorite record through DbAdapter. onCreate must run
 * first: it binds the views, creates DbAdapter and ClsSharedPreference, and copies each extra into
 * the fields that tvsubmit later reads. On submit with non-empty text, the record is inserted, a
 * shared-preference flag is set to true and the activity closes. Empty text only shows a toast.
 */
package garvidor.company.agaahimaali.Project.Fav_File.Dialog;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.Data.DbAdapter;
import garvidor.company.agaahimaali.Project.Fav_File.Model.Obj_FavFile;
import garvidor.company.agaahimaali.R;

public class Dialog_FavFile extends AppCompatActivity {

    private Context contInst;
    private DbAdapter dbAdapter;
    private ClsSharedPreference sharedPreference;
    EditText edt_content;
    LinearLayout ll_base;
    /**
     * Each of these is copied from an Intent extra in onCreate, and any extra that is absent stays
     * null.
     */
    private String time_file, name_file, link_file, name_train, name_course,id_file,id_course,id_train,final_time_file,
            train_img,course_img,img_file;
    private String time_player;
    /**
     * Holds 0 when the "type_file" extra is absent.
     */
    private int type_file;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full width, wrapped height and centered gravity make the window look like a dialog.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().getAttributes().gravity= Gravity.CENTER;
        setContentView(R.layout.dialog_fav_file);
        // Touching outside does not dismiss the dialog, so only close, submit or back end it.
        setFinishOnTouchOutside(false);
        _bindViews();
        contInst = this;
        dbAdapter = new DbAdapter(contInst);
        sharedPreference = new ClsSharedPreference(contInst);
        //////////////////////////////////////////////////////////////////////////////////// initActivity
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        time_file = getIntent().getStringExtra("time_file");
        final_time_file = getIntent().getStringExtra("final_time_file");
        name_file = getIntent().getStringExtra("name_file");
        link_file = getIntent().getStringExtra("link_file");
        // The names are read under the keys "train_name" and "course_name", which differ from the
        // field names.
        name_train = getIntent().getStringExtra("train_name");
        name_course = getIntent().getStringExtra("course_name");
        type_file = getIntent().getIntExtra("type_file",0);
        id_file = getIntent().getStringExtra("id_file");
        id_course = getIntent().getStringExtra("id_course");
        id_train = getIntent().getStringExtra("id_train");
        train_img = getIntent().getStringExtra("train_img");
        course_img = getIntent().getStringExtra("course_img");
        img_file = getIntent().getStringExtra("img_file");

        //////////////////////////////////////////////////////////////////////////////////// initActivity

        ViewGroup.LayoutParams params = ll_base.getLayoutParams();
        // Sets the width to four fifths of Global.getSizeScreen. Multiplying before dividing keeps
        // precision in integer math: 1003 gives 4012/5 = 802, where dividing first would give
        // 200*4 = 800.
        params.width =  (Global.getSizeScreen(contInst) *4)/5;
        ll_base.setLayoutParams(params);


    }

    /**
     * Closes the dialog without saving, so any typed text is discarded.
     */
    public void iv_close(){
        finish();

    }

    public void tvsubmit(){
        String description = edt_content.getText().toString();

        // isEmpty does not trim, so text made only of spaces still passes and is saved.
        if (!description.isEmpty()) {

            // The database is opened only for this one insert and closed right after it.
            dbAdapter.open();
            Obj_FavFile obj_favFile = new Obj_FavFile();
            // The record belongs to the user id stored as uuid in shared preferences.
            obj_favFile.setId_user(sharedPreference.get_uuid());
            obj_favFile.setContent(description);
            obj_favFile.setId_file(id_file);
            obj_favFile.setTime(time_file);
            obj_favFile.setFinal_time(final_time_file);
            // The file link is stored in the token field.
            obj_favFile.setToken(link_file);
            obj_favFile.setName_file(name_file);
            obj_favFile.setType(type_file);
            obj_favFile.setName_course(name_course);
            obj_favFile.setId_course(id_course);
            obj_favFile.setName_train(name_train);
            obj_favFile.setId_train(id_train);
            // Every new record starts with status 0.
            obj_favFile.setStatus(0);
            obj_favFile.setTrain_img(train_img);
            obj_favFile.setCourse_img(course_img);
            obj_favFile.setFile_img(img_file);

            dbAdapter.INSERT_FavFile(obj_favFile);
            dbAdapter.close();

            // The flag is set only on the non-empty path, after INSERT_FavFile returns.
            sharedPreference.SetStatusFavFile(true);

            finish();
        } else {
            Toast.makeText(contInst, "متن خودرا برای نکته برداری وارد نمایید", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // The scale animation pair applies when the dialog is closed with back.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.anim_scale_in, R.anim.anim_scale_out);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump lets its interceptors act on the views this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    private void _bindViews() {
        ll_base = findViewById(R.id.ll_base);
        edt_content = findViewById(R.id.edt_content);
        // The close and submit clicks are wired here in code rather than in the layout.
        findViewById(R.id.iv_close).setOnClickListener(v -> iv_close());
        findViewById(R.id.tvsubmit).setOnClickListener(v -> tvsubmit());

    }
}
