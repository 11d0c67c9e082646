package garvidor.company.agaahimaali.Project.Download.Activity;

import androidx.appcompat.app.AppCompatActivity;

public class Act_ListDownload extends AppCompatActivity {
}
