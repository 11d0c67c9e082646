package garvidor.company.agaahimaali.Project;

import androidx.appcompat.app.AppCompatActivity;

public class Act_VideoPlayer extends AppCompatActivity {
}
