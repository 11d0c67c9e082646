package garvidor.company.agaahimaali.Project.Main.Dialog;

import androidx.appcompat.app.AppCompatActivity;

public class Dialog_UpdateApp extends AppCompatActivity {
}
