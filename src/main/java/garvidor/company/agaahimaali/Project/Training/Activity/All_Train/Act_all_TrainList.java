package garvidor.company.agaahimaali.Project.Training.Activity.All_Train;

import androidx.appcompat.app.AppCompatActivity;

public class Act_all_TrainList extends AppCompatActivity {
}
