package garvidor.company.agaahimaali.Project.Tiket.Activity.Single;

import androidx.appcompat.app.AppCompatActivity;

public class Act_Single_Tiket extends AppCompatActivity {
}
