/*
 * Validates the card form and chooses a card brand from the number's first digits. It then sends
 * the encrypted name and last four digits with the expiry, and once the server returns a method
 * id, saves the key, the IV, the encrypted brand and the billing fields under preference keys
 * ending in that id. The zip and address fields are shown and checked only when
 * MapsActivity.reqZip and reqAddress are set. The screen finishes only after that save.
 */
package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Adds a card: its name and last four digits go to the server encrypted under a new key and IV
 * kept on this device, with what PaymentsActivity reads back saved in the "UserInfo" preferences.
 */
public class PaymentInfoActivity extends AppCompatActivity {

    private EditText editTextNumber, editTextName, editTextExpiry, editTextCode, editTextZip, editTextAddress, editTextCity, editTextState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_info);
        editTextNumber = findViewById(R.id.editText_card_number);
        editTextName = findViewById(R.id.editText_card_name);
        editTextExpiry = findViewById(R.id.editText_expiry);
        editTextCode = findViewById(R.id.editText_code);
        editTextZip = findViewById(R.id.editText_zip);
        editTextAddress = findViewById(R.id.editText_address);
        editTextCity = findViewById(R.id.editText_city);
        editTextState = findViewById(R.id.editText_state);
        // The same flags gate the zip and address checks in saveCard, so hidden fields are never
        // required.
        editTextZip.setVisibility(MapsActivity.reqZip ? View.VISIBLE : View.GONE);
        findViewById(R.id.layout_address).setVisibility(MapsActivity.reqAddress ? View.VISIBLE : View.GONE);
        findViewById(R.id.button_save_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCard();
            }
        });
    }

    private void saveCard() {
        // Spaces are removed so "4111 1111 1111 1111" is checked as 16 digits.
        String number = editTextNumber.getText().toString().replace(" ", "");
        String name = editTextName.getText().toString().trim();
        String expiry = editTextExpiry.getText().toString().trim();
        final String zip = editTextZip.getText().toString().trim();
        final String address = editTextAddress.getText().toString().trim();
        final String city = editTextCity.getText().toString().trim();
        final String state = editTextState.getText().toString().trim();
        String error = null;
        // Only the first failing check sets the message, in the order written here.
        if (!number.matches("\\d{13,19}")) {
            error = "Please enter a valid card number.";
        } else if (name.equals("")) {
            error = "Please enter the name on the card.";
        } else if (!expiry.matches("(0[1-9]|1[0-2])/\\d\\d")) {
            error = "Please enter the expiry date as MM/YY.";
        } else if (!editTextCode.getText().toString().matches("\\d{3,4}")) {
            error = "Please enter the card's 3 or 4 digit security code.";
        } else if (MapsActivity.reqZip && !zip.matches("\\d{5}")) {
            error = "Please enter a valid 5 digit billing zip.";
        } else if (MapsActivity.reqAddress && (address.equals("") || city.equals("") || state.equals(""))) {
            error = "Please enter the billing address, city and state.";
        }
        if (error != null) {
            PaymentsActivity.showErrorDialog(this, error);
            return;
        }
        // The first match wins: "4…" gives Visa, "51…"–"55…" or "22…"–"27…" MasterCard, "34…" or
        // "37…" Amex, "6011…" or "65…" Discover, anything else Other.
        final String cardType = number.startsWith("4") ? "Visa" : number.matches("(5[1-5]|2[2-7]).*") ? "MasterCard"
                : number.matches("3[47].*") ? "Amex" : number.matches("(6011|65).*") ? "Discover" : "Other";
        // The same key and IV encrypt both the name and the last four digits, and are saved under
        // this card's method id once the server answers.
        final String key = CreateObjects.createAlphaNumStr(16);
        final String iv = CreateObjects.createAlphaNumStr(16);
        HashMap<String, String> params = new HashMap<>();
        // If encryption throws, nothing is sent and no preferences are written.
        try {
            params.put("userid", (String) LoginActivity.userDetailDict.get("userid"));
            params.put("fullname", encrypt(name, key, iv));
            // The number has at least 13 digits after the regex check, so length - 4 is never
            // negative.
            params.put("last4", encrypt(number.substring(number.length() - 4), key, iv));
            params.put("exDate", expiry);
        } catch (Exception e) {
            PaymentsActivity.showErrorDialog(this, "We couldn't save your card.");
            return;
        }
        WebServiceCalls.callToAPI("https://api.ordering.example/orderApi/index.php/api/addPaymentMethod", params, new WebServiceCalls.VolleyCallback() {
            @Override
            public void onReturn(String result) {
                try {
                    JSONObject jObject = new JSONObject(result);
                    if (!jObject.getString("msg").equals("success")) {
                        PaymentsActivity.showErrorDialog(PaymentInfoActivity.this, jObject.getString("msg"));
                        return;
                    }
                    JSONObject method = jObject.getJSONObject("desc");
                    String methodID = method.getString("methodID");
                    SharedPreferences.Editor editor = getSharedPreferences("UserInfo", MODE_PRIVATE).edit();
                    // Suffixing each key with methodID keeps several cards apart: for id "12" the
                    // entries are "key12", "iv12", "cardType12" and so on.
                    editor.putString("key" + methodID, key);
                    editor.putString("iv" + methodID, iv);
                    // The brand is encrypted with the keyset and salt from the server's reply, not
                    // with the locally made key and IV.
                    editor.putString("cardType" + methodID, encrypt(cardType, method.getString("keyset"), method.getString("salt")));
                    editor.putString("zip" + methodID, zip);
                    editor.putString("address" + methodID, address);
                    editor.putString("city" + methodID, city);
                    editor.putString("state" + methodID, state);
                    // commit writes at once, so the entries exist before finish returns to the
                    // previous screen.
                    editor.commit();
                    finish();
                } catch (Exception e) {
                    PaymentsActivity.showErrorDialog(PaymentInfoActivity.this, "We couldn't save your card. Please check your connection and try again.");
                }
            }
        });
    }

    /** AES under the key and IV text, as Base64 text that PaymentsActivity decodes and decrypts. */
    private static String encrypt(String text, String key, String iv) throws Exception {
        // NO_WRAP keeps the Base64 text on one line, so it has no line breaks when sent or stored.
        return Base64.encodeToString(CreateObjects.encryptMsg(text, CreateObjects.generateKey(key.getBytes("UTF-8")), iv.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
