package garvidor.company.agaahimaali.Project.Download.Dialog;

import androidx.appcompat.app.AppCompatActivity;

public class Dialog_Clickdl extends AppCompatActivity {
}
