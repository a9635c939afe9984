/*
 * Fetches the signed-in user's notifications from a web service and shows each message with its
 * sent date in a list. onCreate shows a loading dialog and starts the request. Its callback parses
 * the JSON "desc" array into two parallel lists, messages and sentOn dates, and then attaches the
 * adapter through setupList. An empty response or zero rows hides the list and shows the no-data
 * text and image instead. The adapter reads both lists at the same index, so they must always be
 * filled and cleared in step.
 */
package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsActivity extends AppCompatActivity {
    private ListView listview;
    private ProgressDialog mDialog;

    private String url = "";
    private Integer queryNum;
    private TextView mTvnoData;
    private ImageView mIvnoData;

    /**
     * Static, so the last parsed response is shared by every instance and replaced on each reply.
     */
    private static JSONObject jObject = new JSONObject();
    private static JSONArray jArray = new JSONArray();

    /**
     * The adapter reads the enclosing activity's lists directly, so changes to them appear after a
     * refresh of the list.
     */
    private CustomAdapter customAdapter = new CustomAdapter();
    private ArrayList<String> notificationsArray = new ArrayList<String>();
    private ArrayList<String> datesArray = new ArrayList<String>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);

        // create ProgressBar and show
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);
        mDialog.setIndeterminate(true);

        //show we are loading data
        showDialog();

        mTvnoData = (TextView)findViewById(R.id.textView_no_data);
        mIvnoData = (ImageView)findViewById(R.id.imageView_no_data);

        listview = (ListView) findViewById(R.id.lv_notifications);

        // The adapter is created again here, before the request starts, so setupList attaches this
        // instance.
        customAdapter = new CustomAdapter();

        getNotificationData();
    }

    public void setupList() {
        listview.setAdapter(customAdapter);

        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View itemView,
                                           int pos, long id) {
                // A long press only refreshes the list; returning true consumes the event.
                customAdapter.notifyDataSetChanged();
                return true;
            }
        });

        hideDialog();
    }

    private void getNotificationData(){
        // Both lists are cleared together to keep their lengths equal for the adapter.
        notificationsArray.clear();
        datesArray.clear();

        Map<String,String> params = new HashMap<>();
        // The user id from LoginActivity.userDetailDict is cast to String, so it must be stored as
        // a String.
        params.put("userID", (String) LoginActivity.userDetailDict.get("userid"));
        params.put("partnerID", Constants.partnerID.toString());
        WebServiceCalls.callToAPI("https://ordering.example/api/index.php/api/pullUserNotifications", params, new WebServiceCalls.VolleyCallback() {
            public void onReturn(String data)
            {
                if(!data.equals("")) {
                    try {
                        jObject = new JSONObject(data);
                        // getString throws JSONException when "msg" is absent, which skips
                        // parsing; the dialog is still hidden after the catch.
                        jObject.getString("msg");
                        JSONArray jArrayResponse = jObject.getJSONArray("desc");
                        ArrayList<HashMap<String, Object>> hmapList = SummaryAndPayActivity.breakJsonArray(jArrayResponse);
                        if (hmapList.size() > 0) {
                            for (int i = 0; i < hmapList.size(); i++) {
                                HashMap<String, Object> hmap = hmapList.get(i);
                                // Each row's message and sentOn are appended at the same index,
                                // which pairs a notification with its date.
                                String message = (String) hmap.get("message");
                                String sentOn = (String) hmap.get("sentOn");

                                notificationsArray.add(message);
                                datesArray.add(sentOn);
                            }
                            // The adapter is attached only after both lists are fully built from
                            // the response.
                            setupList();
                        } else {
                            //hide the adapter and just say there is no data
                            listview.setVisibility(View.GONE);
                            mTvnoData.setVisibility(View.VISIBLE);
                            mIvnoData.setVisibility(View.VISIBLE);
                        }

                    } catch (JSONException e) {
                    }
                }else{
                    //hide the adapter and just say there is no data
                    listview.setVisibility(View.GONE);
                    mTvnoData.setVisibility(View.VISIBLE);
                    mIvnoData.setVisibility(View.VISIBLE);
                }
                //we are done loading so hide
                hideDialog();
            }
        });
    }

    private void showDialog() {
        // Posting through runOnUiThread lets the web-service callback show or hide the dialog
        // safely.
        runOnUiThread(new Runnable() {
            public void run() {
                mDialog.show();
            }
        });
    }

    private void hideDialog() {
        runOnUiThread(new Runnable() {
            public void run() {
                mDialog.hide();
            }
        });
    }

    public boolean checkInternetConnection() {
        // get Connectivity Manager object to check connection
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Returns true only when an active network exists and reports itself both available and
        // connected.
        if( cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected() ) {
            return true;
        } else {
            return false;
        }
    }

    class CustomAdapter extends BaseAdapter {
        public int getCount() {
            return notificationsArray.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Each row binds the message and the date found at the same position in the two lists.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            View myView = getLayoutInflater().inflate(R.layout.layout_listview_notifications, parent, false);

            TextView tvNotification = (TextView)myView.findViewById(R.id.textView_notification);
            TextView tvDate = (TextView)myView.findViewById(R.id.textView_date);

            tvNotification.setText(notificationsArray.get(position));
            tvDate.setText(datesArray.get(position));

            return myView;
        }
    }
}
