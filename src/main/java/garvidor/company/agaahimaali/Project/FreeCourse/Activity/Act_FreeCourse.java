package garvidor.company.agaahimaali.Project.FreeCourse.Activity;

import androidx.appcompat.app.AppCompatActivity;

public class Act_FreeCourse extends AppCompatActivity {
}
