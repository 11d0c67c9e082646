/*
 * Shows a voice course's files as one list by replacing initList with a request for all files,
 * without the folder id. Everything else, including opening and downloading rows, comes from
 * Act_Course.
 */
package garvidor.company.agaahimaali.Project.Course.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import garvidor.company.agaahimaali.Component.Global;
import garvidor.company.agaahimaali.R;

/**
 * A voice course: all its files in one list (get_allfile), each opened or downloaded as on
 * Act_Course.
 */
public class Act_Course_Single_Voice extends Act_Course {

    private static Act_Course_Single_Voice act_course_single_voice;

    public static Act_Course_Single_Voice getInstance() {
        return act_course_single_voice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate already calls this class's initList, so the request starts before the
        // static instance below is set.
        super.onCreate(savedInstanceState);
        act_course_single_voice = this;
    }

    @Override
    public void initList() {
        if (Global.NetworkConnection()) {
            listFilesPresenter.Get_all_file(sharedPreference.get_uuid(), sharedPreference.get_api_token(), product_uuid);
        } else {
            Toast.makeText(contInst, R.string.errorconnection, Toast.LENGTH_SHORT).show();
            rlRetry.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if no newer instance has taken the slot.
        if (act_course_single_voice == this) act_course_single_voice = null;
    }
}
