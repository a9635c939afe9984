/*
 * Fills the four text fields from the static LoginActivity.userDetailDict when the screen is
 * created, so that map must be non-null before onCreate runs. The save button runs saveProfile,
 * which sends the trimmed field values with the stored userid to the updateProfile endpoint
 * through WebServiceCalls.callToAPI. A reply whose msg is "success" replaces userDetailDict with
 * the parsed desc object, saves that object's JSON text under "userDetails" in the "UserInfo"
 * preferences and closes the screen. Any other msg is shown in an error dialog.
 */
package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Edits the signed-in user's name, email and phone.
 */
public class UpdateProfileActivity extends AppCompatActivity {

    private EditText editTextFirstName, editTextLastName, editTextEmail, editTextPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);
        editTextFirstName = findViewById(R.id.editText_first_name);
        editTextLastName = findViewById(R.id.editText_last_name);
        editTextEmail = findViewById(R.id.editText_email);
        editTextPhone = findViewById(R.id.editText_phone);
        // A value in the map that is not a String throws ClassCastException here.
        editTextFirstName.setText((String) LoginActivity.userDetailDict.get("firstName"));
        editTextLastName.setText((String) LoginActivity.userDetailDict.get("lastName"));
        editTextEmail.setText((String) LoginActivity.userDetailDict.get("email"));
        editTextPhone.setText((String) LoginActivity.userDetailDict.get("phone"));
        findViewById(R.id.button_save_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProfile();
            }
        });
    }

    private void saveProfile() {
        HashMap<String, String> params = new HashMap<>();
        // The userid is read from the map at save time, so it follows any replacement made by an
        // earlier successful save.
        params.put("userid", (String) LoginActivity.userDetailDict.get("userid"));
        params.put("firstName", editTextFirstName.getText().toString().trim());
        params.put("lastName", editTextLastName.getText().toString().trim());
        params.put("email", editTextEmail.getText().toString().trim());
        params.put("phone", editTextPhone.getText().toString().trim());
        // Phone may be left empty; only these three fields are required. The check runs before the
        // request, so a blank first name with the other fields filled sends nothing and only shows
        // the dialog.
        if (params.get("firstName").equals("") || params.get("lastName").equals("") || params.get("email").equals("")) {
            PaymentsActivity.showErrorDialog(this, "Please enter your first name, last name and email.");
            return;
        }
        WebServiceCalls.callToAPI("https://api.mobile-orders.example/orderApi/index.php/api/updateProfile", params, new WebServiceCalls.VolleyCallback() {
            @Override
            public void onReturn(String result) {
                try {
                    JSONObject jObject = new JSONObject(result);
                    // getString throws JSONException when msg is absent, and an empty body (what
                    // WebServiceCalls passes on a network error) fails to parse; both reach the
                    // catch below and show the connection message.
                    if (!jObject.getString("msg").equals("success")) {
                        PaymentsActivity.showErrorDialog(UpdateProfileActivity.this, jObject.getString("msg"));
                        return;
                    }
                    JSONObject user = jObject.getJSONObject("desc");
                    // The map is replaced rather than merged, so later screens read what the
                    // server returned for the user.
                    LoginActivity.userDetailDict = SummaryAndPayActivity.breakJsonObject(user);
                    // commit writes synchronously, so the saved JSON is stored before finish()
                    // closes the screen.
                    getSharedPreferences("UserInfo", MODE_PRIVATE).edit().putString("userDetails", user.toString()).commit();
                    finish();
                } catch (JSONException e) {
                    PaymentsActivity.showErrorDialog(UpdateProfileActivity.this, "We couldn't update your account. Please check your connection and try again.");
                }
            }
        });
    }
}
