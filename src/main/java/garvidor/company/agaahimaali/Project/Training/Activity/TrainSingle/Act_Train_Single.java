package garvidor.company.agaahimaali.Project.Training.Activity.TrainSingle;

import androidx.appcompat.app.AppCompatActivity;

public class Act_Train_Single extends AppCompatActivity {
}
