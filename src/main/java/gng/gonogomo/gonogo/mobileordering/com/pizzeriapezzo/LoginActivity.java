/*
 * Chooses between the saved session and a new sign-in. onCreate reuses the user details saved in
 * the "UserInfo" preferences, if the logged-in flag is set and they parse, and goes to
 * MapsActivity without showing a layout. Otherwise it clears the static user state and shows the
 * form. signIn posts the email and password, and on "success" fills userDetailDict, clears the
 * caches of other screens, saves the user JSON and opens the hub. Other screens read
 * userDetailDict and globalLoggedIn directly.
 */
package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The launcher: signs the user in, or goes straight on with the saved user.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Replaced as a whole at sign-in rather than merged, so keys from a previous user do not carry
     * over.
     */
    public static HashMap<String, Object> userDetailDict = new HashMap<>();
    public static Boolean globalLoggedIn = false;

    private SharedPreferences settings;
    private EditText editTextEmail, editTextPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = getSharedPreferences("UserInfo", MODE_PRIVATE);

        // Returning before setContentView means the sign-in form is never inflated for a saved
        // user.
        if (settings.getBoolean("logged_in", false)) {
            try {
                // The user is saved as raw JSON text at sign-in, so it is parsed again here on
                // each launch.
                userDetailDict = SummaryAndPayActivity.breakJsonObject(new JSONObject(settings.getString("userDetails", "{}")));
                globalLoggedIn = true;
                openHub();
                return;
            } catch (JSONException e) {
                // The saved user can't be read: sign in again.
            }
        }
        // Reached when no saved user exists or its JSON failed to parse; clearing resets any state
        // left from an earlier session in the same process.
        globalLoggedIn = false;
        userDetailDict.clear();

        setContentView(R.layout.activity_login);
        editTextEmail = findViewById(R.id.editText_email);
        editTextPassword = findViewById(R.id.editText_password);
        findViewById(R.id.button_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    private void signIn() {
        String email = editTextEmail.getText().toString().trim();
        // Not trimmed, unlike the email, so leading or trailing spaces count as part of the
        // password.
        String password = editTextPassword.getText().toString();
        if (email.equals("") || password.equals("")) {
            showAlert("Oops", "Please enter your email and password.");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);
        WebServiceCalls.callToAPI("https://api.mobile-orders.example/orderApi/index.php/api/loginUser", params, new WebServiceCalls.VolleyCallback() {
            @Override
            public void onReturn(String result) {
                try {
                    JSONObject jObject = new JSONObject(result);
                    // Any msg other than "success" is shown to the user word for word.
                    if (!jObject.getString("msg").equals("success")) {
                        showAlert("Oops", jObject.getString("msg"));
                        return;
                    }
                    JSONObject user = jObject.getJSONObject("desc");
                    userDetailDict = SummaryAndPayActivity.breakJsonObject(user);
                    globalLoggedIn = true;
                    // Lists cached for the previous user are emptied so the other screens load the
                    // new user's data.
                    OrderHistoryActivity.orderHistoryArray.clear();
                    DeliveryInfoActivity.streetAddressArray.clear();
                    DeliveryInfoActivity.vehicleArray.clear();
                    // commit writes at once, before openHub, so the next launch finds logged_in
                    // and the same JSON that onCreate parses.
                    settings.edit().putBoolean("logged_in", true).putString("userDetails", user.toString()).commit();
                    openHub();
                } catch (JSONException e) {
                    // Covers a reply that is not JSON or lacks msg or desc.
                    showAlert("Oops", "We couldn't sign you in. Please check your connection and try again.");
                }
            }
        });
    }

    private void openHub() {
        startActivity(new Intent(LoginActivity.this, MapsActivity.class));
        // Finishing removes this screen from the back stack, so Back from the hub does not come
        // back to the sign-in form.
        finish();
    }

    private void showAlert(String title, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", (DialogInterface.OnClickListener) null);
        alertDialog.show();
    }
}
