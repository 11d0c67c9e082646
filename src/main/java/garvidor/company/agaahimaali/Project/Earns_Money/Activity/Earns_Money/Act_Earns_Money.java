package garvidor.company.agaahimaali.Project.Earns_Money.Activity.Earns_Money;

import androidx.appcompat.app.AppCompatActivity;

public class Act_Earns_Money extends AppCompatActivity {
}
