/*
 * Fetches the signed-in member's offers from the order API and lists each one's title and
 * description. onCreate posts the user ID from LoginActivity.userDetailDict, and the callback
 * turns the reply's "desc" array into maps through SummaryAndPayActivity.breakJsonArray before
 * binding them to the list. A reply that fails to parse, or has no "desc" array, leaves the list
 * empty.
 */
package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The member's offers; fetching them clears the new-offer count on the server.
 */
public class RewardsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards);
        final ListView listview = (ListView) findViewById(R.id.lv_offers);
        HashMap<String, String> params = new HashMap<>();
        // The cast expects the stored user ID to be a String; any other type throws
        // ClassCastException here.
        params.put("userid", (String) LoginActivity.userDetailDict.get("userid"));
        WebServiceCalls.callToAPI("https://api.mobile-orders.example/orderApi/index.php/api/pullUserOffers", params, new WebServiceCalls.VolleyCallback() {
            @Override
            public void onReturn(String result) {
                try {
                    JSONObject jObject = new JSONObject(result);
                    // Each map's "title" fills text1 and "description" fills text2; a key the
                    // offer lacks gives a blank line, and a JSON null shows as the text "null"
                    // because breakJsonArray stores it that way.
                    listview.setAdapter(new SimpleAdapter(RewardsActivity.this, SummaryAndPayActivity.breakJsonArray(jObject.getJSONArray("desc")),
                            android.R.layout.simple_list_item_2, new String[]{"title", "description"}, new int[]{android.R.id.text1, android.R.id.text2}));
                } catch (JSONException e) {
                    // No offers to show.
                }
            }
        });
    }
}
