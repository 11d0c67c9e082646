package garvidor.company.agaahimaali.Project.Teacher.Single_Question;

import androidx.appcompat.app.AppCompatActivity;

public class Act_Single_Question extends AppCompatActivity {
}
