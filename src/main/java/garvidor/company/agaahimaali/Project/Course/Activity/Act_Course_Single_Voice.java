package garvidor.company.agaahimaali.Project.Course.Activity;

import androidx.appcompat.app.AppCompatActivity;

public class Act_Course_Single_Voice extends AppCompatActivity {

    private static Act_Course_Single_Voice act_course_single_voice;

    public static Act_Course_Single_Voice getInstance() {
        return act_course_single_voice;
    }
}
