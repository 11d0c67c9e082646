package garvidor.company.agaahimaali.Project.Tiket.Dialog;

import androidx.appcompat.app.AppCompatActivity;

public class Dialog_SelectTypeFile extends AppCompatActivity {
}
