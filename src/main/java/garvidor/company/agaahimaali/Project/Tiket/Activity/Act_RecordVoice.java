package garvidor.company.agaahimaali.Project.Tiket.Activity;

import androidx.appcompat.app.AppCompatActivity;

public class Act_RecordVoice extends AppCompatActivity {
}
