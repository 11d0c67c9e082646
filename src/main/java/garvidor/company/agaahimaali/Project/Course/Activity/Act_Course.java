package garvidor.company.agaahimaali.Project.Course.Activity;

import androidx.appcompat.app.AppCompatActivity;

public class Act_Course extends AppCompatActivity {

    private static Act_Course act_course;

    public static Act_Course getInstance() {
        return act_course;
    }
}
