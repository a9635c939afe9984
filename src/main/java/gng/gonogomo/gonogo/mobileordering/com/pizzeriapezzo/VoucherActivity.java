/*
 * Shows the reward at LoyaltyActivity.selectedIdx in LoyaltyActivity.redeemArray, using the
 * voucher font and sizes from Constants. The redeem button posts the user's id and the reward's
 * item name to the redeemReward endpoint. postAndClose is static and takes any Activity, so other
 * screens can send loyalty requests the same way. It reads msg from the reply, finishes the given
 * activity on "success" and otherwise shows the message in an alert. selectedIdx must point at an
 * entry of redeemArray before this screen starts.
 */
package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The reward chosen on the loyalty screen, shown as a voucher; redeeming it spends its points.
 */
public class VoucherActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher);
        // Read once at creation and kept final for the click listener, so a later change to
        // selectedIdx does not change what is redeemed.
        final HashMap<String, Object> reward = LoyaltyActivity.redeemArray.get(LoyaltyActivity.selectedIdx);
        Typeface voucherFont = Typeface.createFromAsset(getAssets(), Constants.voucherFont);

        TextView tV_item = (TextView) findViewById(R.id.textView_voucher_item);
        tV_item.setTypeface(voucherFont);
        tV_item.setTextSize(TypedValue.COMPLEX_UNIT_SP, Constants.voucherFontSize);
        tV_item.setText(reward.get("item").toString());

        TextView tV_cost = (TextView) findViewById(R.id.textView_voucher_cost);
        tV_cost.setTypeface(voucherFont);
        tV_cost.setTextSize(TypedValue.COMPLEX_UNIT_SP, Constants.voucherFontDescSize);
        // The stored cost is turned into text as is, e.g. a cost of 50 shows as "50 POINTS".
        tV_cost.setText(reward.get("ptCost").toString() + " POINTS");

        findViewById(R.id.button_redeem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                params.put("userid", (String) LoginActivity.userDetailDict.get("userid"));
                // Only the item name identifies the reward in the request; ptCost is not sent.
                params.put("item", reward.get("item").toString());
                postAndClose(VoucherActivity.this, "redeemReward", params);
            }
        });
    }

    /**
     * Posts a loyalty request; on success the screen closes and the loyalty screen shows the new
     * balance as it resumes, otherwise the server's message is shown.
     */
    static void postAndClose(final Activity activity, String endpoint, HashMap<String, String> params) {
        WebServiceCalls.callToAPI("https://api.mobile-orders.example/orderApi/index.php/api/" + endpoint, params, new WebServiceCalls.VolleyCallback() {
            @Override
            public void onReturn(String result) {
                String message;
                try {
                    // A body that is not JSON, including the empty string passed on network
                    // errors, or a reply with no msg falls back to the connection message below.
                    message = new JSONObject(result).getString("msg");
                } catch (JSONException e) {
                    message = "Please verify you have an active internet connection and try again.";
                }
                if (message.equals("success")) {
                    // Only the exact string "success" closes the screen; any other msg, even an
                    // empty one, is shown.
                    activity.finish();
                    return;
                }
                AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                alertDialog.setTitle("Uh Oh!");
                alertDialog.setMessage(message);
                // With a null listener, tapping OK simply dismisses the dialog.
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", (DialogInterface.OnClickListener) null);
                alertDialog.show();
            }
        });
    }
}
