package garvidor.company.agaahimaali.Project.Teacher.Single_Question;

import android.content.Intent;
import android.os.Bundle;

import garvidor.company.agaahimaali.Component.ClsSharedPreference;
import garvidor.company.agaahimaali.Project.Question.Act_Question_List;
import garvidor.company.agaahimaali.Project.Teacher.Send_Question.Act_Send_Question;
import garvidor.company.agaahimaali.R;

/**
 * The user's own question titles; a supporter's questions entry lists every user's, as its tickets
 * entry does. Opened to ask ("type_tiket"), it goes on to the question form with that extra; a sent
 * question sets the reload flag, and the list reloads when it shows again.
 */
public class Act_Single_Question extends Act_Question_List {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String type_tiket = getIntent().getStringExtra("type_tiket");
        all = type_tiket == null && new ClsSharedPreference(this).getIs_Supporter() == 1 ? 1 : 0;
        super.onCreate(savedInstanceState);
        if (all == 0)
            tvTitle.setText(R.string.my_questions);
        sharedPreference.setReloadTicket(false);
        if (type_tiket != null) {
            Intent intent = new Intent(this, Act_Send_Question.class);
            intent.putExtra("type_tiket", type_tiket);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        if (sharedPreference.getReloadTicket())
            refresh = true;
        super.onResume();
    }
}
