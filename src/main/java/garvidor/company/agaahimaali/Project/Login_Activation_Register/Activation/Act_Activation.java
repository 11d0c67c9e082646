package garvidor.company.agaahimaali.Project.Login_Activation_Register.Activation;

import androidx.appcompat.app.AppCompatActivity;

public class Act_Activation extends AppCompatActivity {
}
