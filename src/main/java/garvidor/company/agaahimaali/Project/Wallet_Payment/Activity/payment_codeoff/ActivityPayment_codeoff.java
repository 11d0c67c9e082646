package garvidor.company.agaahimaali.Project.Wallet_Payment.Activity.payment_codeoff;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityPayment_codeoff extends AppCompatActivity {

    public void select_link(String uuid) {
    }
}
