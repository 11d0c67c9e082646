package garvidor.company.agaahimaali.Project.Profile.Show;

import androidx.appcompat.app.AppCompatActivity;

public class Act_Profile extends AppCompatActivity {
}
