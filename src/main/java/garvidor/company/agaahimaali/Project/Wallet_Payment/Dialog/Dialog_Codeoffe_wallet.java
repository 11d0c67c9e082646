package garvidor.company.agaahimaali.Project.Wallet_Payment.Dialog;

import androidx.appcompat.app.AppCompatActivity;

public class Dialog_Codeoffe_wallet extends AppCompatActivity {
}
