/*
 * Sends a points transfer. On the button tap it reads the recipient email and the points, adds the
 * signed-in user's id from LoginActivity.userDetailDict, and hands all three to
 * VoucherActivity.postAndClose under the "balanceTransfer" name.
 */
package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

/**
 * Moves points to another member, named by email.
 */
public class BalanceTransferActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_transfer);
        final EditText editTextToEmail = (EditText) findViewById(R.id.editText_to_email);
        final EditText editTextPoints = (EditText) findViewById(R.id.editText_points);
        findViewById(R.id.button_transfer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                // The cast throws ClassCastException if the stored userid is not a String.
                params.put("userid", (String) LoginActivity.userDetailDict.get("userid"));
                // Both fields are sent as trimmed text with no check here: "  50 " goes as "50",
                // and an empty field goes as an empty string.
                params.put("toEmail", editTextToEmail.getText().toString().trim());
                params.put("points", editTextPoints.getText().toString().trim());
                VoucherActivity.postAndClose(BalanceTransferActivity.this, "balanceTransfer", params);
            }
        });
    }
}
