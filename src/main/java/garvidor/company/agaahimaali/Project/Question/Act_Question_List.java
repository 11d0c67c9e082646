package garvidor.company.agaahimaali.Project.Question;

import androidx.appcompat.app.AppCompatActivity;

public class Act_Question_List extends AppCompatActivity {

    public static boolean refresh;
}
