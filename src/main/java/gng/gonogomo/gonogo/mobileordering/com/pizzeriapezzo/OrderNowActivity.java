/*
 * Shows the businesses that take online orders, loaded from a web API, and sends the user on to
 * location or food selection for the business they tap. onCreate shows a blocking loading dialog,
 * asks for fine location on Android 6.0 and later, wires a slide-out settings sheet, and calls
 * pullOrderNowOptions. That request's callback reaches queryResponseHandler, which merges response
 * rows by business name into resultArray. Each entry in resultArray holds a "locations" list, and
 * businessNames runs in parallel with it. setupList then binds CustomAdapter, which reads
 * resultArray directly, and sets a click handler that hands the chosen business to the next screen
 * through MapsActivity's static fields. The parity of tapCount, shared by the home button and
 * every control that closes the sheet, decides whether the next home tap opens or closes the
 * sheet.
 */
package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderNowActivity extends AppCompatActivity {
    private static final String TAG = OrderNowActivity.class.getSimpleName();
    private ListView listview;
    /**
     * An even value means the sheet is closed. Each path that closes the sheet adds one, so the
     * next home tap opens it again. For example, 0 opens it and becomes 1, a tap on the dark
     * screen closes it and makes 2, and the next home tap opens it again.
     */
    private Integer tapCount = 0;
    /**
     * Holds no data of its own; every getCount and getView call reads resultArray as it is at that
     * moment.
     */
    private CustomAdapter customAdapter = new CustomAdapter();

    private TextView mTvnoData;
    private ImageView mIvnoData;

    private int loopCt = 0;
    /**
     * Set on each list tap to the size of the tapped business's locations list, and used to choose
     * which screen opens next.
     */
    private Integer locationCount = 1;
    /**
     * Static, so the last parsed response is shared by every instance of this activity and
     * outlives any one of them.
     */
    private static JSONObject jObject = new JSONObject();
    private static JSONArray jArray = new JSONArray();
    private int offset = 0;
    private static final int PAGE_SIZE = 20;

    private EditText mEtSearch;
    private ImageButton mIbMapIcon;

    /**
     * Created in onCreate and dismissed in onDestroy, so onDestroy depends on onCreate having
     * assigned it.
     */
    private ProgressDialog mDialog;
    private static MaterialDialog mErrorDialog;

    private boolean mIsLoading = false;
    private boolean mIsLastPage = false;

    /**
     * The private "UserInfo" preferences; only the sign-out button writes to them here.
     */
    private SharedPreferences settings;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismiss, rather than hide, releases the dialog's window; a dialog still attached when
        // the activity is destroyed would leak that window.
        mDialog.dismiss();
    }

    private RelativeLayout darkScreen;
    private RelativeLayout settingsSheet;

    private Button buttonPaymentInfo;
    private Button buttonUpdateAccount;
    private Button buttonContactUs;
    private Button buttonSignOut;
    private Button mBtnCancel;

    private ArrayList<CustomObjects.MenuItem> menuItemArray = new ArrayList<CustomObjects.MenuItem>();

    private Toolbar mToolBar;
    private RecyclerView mRvMyBusinesses;
    private LinearLayoutManager layoutManager;

    private String url = "";
    /**
     * Tags which request a response belongs to; queryResponseHandler acts only when it is 1, and
     * it is set just before the request goes out.
     */
    private Integer queryNum;
    /**
     * One map per distinct business name, in order of first appearance, with keys businessname,
     * businessCategory, logourl, mo_img, businessid and locations; a list position equals an index
     * here.
     */
    private ArrayList<HashMap<String,Object>> resultArray = new ArrayList<HashMap<String, Object>>();

    /**
     * Kept in step with resultArray, so index i names entry i; queryResponseHandler relies on this
     * when it uses indexOf to find the entry for a repeated name.
     */
    private ArrayList<String> businessNames = new ArrayList<String>();

    // For Location //
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_now);

        settings = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);

        mTvnoData = (TextView)findViewById(R.id.textView_no_data);
        mIvnoData = (ImageView)findViewById(R.id.imageView_no_data);

        darkScreen = (RelativeLayout) findViewById(R.id.RelativeLayout_DarkScreen);
        settingsSheet = (RelativeLayout) findViewById(R.id.RelativeLayout_Settings);
        buttonPaymentInfo = (Button) findViewById(R.id.button_payment_info);
        buttonUpdateAccount = (Button) findViewById(R.id.button_update_account);
        buttonContactUs = (Button) findViewById(R.id.button_contact_us);
        buttonSignOut = (Button) findViewById(R.id.button_sign_out);

        // Set-up dialog for waiting //
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("Loading...");
        // Not cancelable, so Back cannot dismiss it while the list is loading; the indeterminate
        // style shows a spinner with no progress value.
        mDialog.setCancelable(false);
        mDialog.setIndeterminate(true);
        // The dialog is shown before any network call and is hidden only by the no-connection
        // paths, an empty answer, setupList with an empty result, or getView.
        mDialog.show();

        // Each visit to this screen starts with an empty order; the list tap handler clears it
        // again before moving on.
        MapsActivity.finalOrderArray.clear();

        listview = (ListView) findViewById(R.id.lV_order_now);

        // Ask if App has Location Permissions //
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkLocationPermission();
        }

        // Opens the payments screen only when a network is available. Without one, an alert is
        // shown, and both the sheet and tapCount stay as they were.
        buttonPaymentInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Verify Internet connection //
                if (!checkInternetConnection()) {
                    AlertDialog.Builder builder  = new AlertDialog.Builder(OrderNowActivity.this);
                    builder.setTitle("No Internet Connection");
                    builder.setMessage("Please verify you have an active internet connection and try again.")
                            .setCancelable(false)
                            .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert11 = builder.create();
                    alert11.show();
                    alert11.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                    // Hides the loading dialog as well, even if the first list request has not yet
                    // answered.
                    mDialog.hide();
                } else {
                    tapCount++;
                    darkScreen.setVisibility(View.GONE);
                    settingsSheet.setVisibility(View.GONE);
                    listview.setEnabled(true);
                    Intent intent = new Intent(OrderNowActivity.this,
                            PaymentsActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Same flow as the payment button, but it opens UpdateProfileActivity.
        buttonUpdateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Verify Internet connection //
                if (!checkInternetConnection()) {
                    AlertDialog.Builder builder  = new AlertDialog.Builder(OrderNowActivity.this);
                    builder.setTitle("No Internet Connection");
                    builder.setMessage("Please verify you have an active internet connection and try again.")
                            .setCancelable(false)
                            .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert11 = builder.create();
                    alert11.show();
                    alert11.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                    mDialog.hide();
                } else {
                    tapCount++;
                    darkScreen.setVisibility(View.GONE);
                    settingsSheet.setVisibility(View.GONE);
                    listview.setEnabled(true);
                    Intent intent = new Intent(OrderNowActivity.this,
                            UpdateProfileActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Needs no connectivity check, because it only hands off to an email app on the device.
        buttonContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tapCount++;
                darkScreen.setVisibility(View.GONE);
                settingsSheet.setVisibility(View.GONE);
                listview.setEnabled(true);

                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setType("message/rfc822");
                // ACTION_SENDTO with mailto: data limits the chooser to email apps; setData also
                // clears the type set just above.
                emailIntent.setData(Uri.parse("mailto:"));
                String[] to = { "support@mobile-orders.example" };
                emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "HELP - Need Support");
                try {
                    // The exception is caught when no installed app can handle the intent, and a
                    // toast is shown instead of crashing.
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(OrderNowActivity.this,
                            "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        buttonSignOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tapCount++;
                darkScreen.setVisibility(View.GONE);
                settingsSheet.setVisibility(View.GONE);
                listview.setEnabled(true);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("logged_in",false);
                // commit writes synchronously, so the logged_in flag is stored before the login
                // screen starts.
                editor.commit();
                Intent intent = new Intent(OrderNowActivity.this,
                        LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK removes this activity and the rest of the back
                // stack, so Back from the login screen does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        // A tap on the dimmed area closes the sheet, as the sheet buttons do, and keeps tapCount's
        // parity in step.
        darkScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tapCount++;
                darkScreen.setVisibility(View.GONE);
                settingsSheet.setVisibility(View.GONE);
                listview.setEnabled(true);
            }
        });

        // The request is asynchronous; the list fills only when its callback runs, after onCreate
        // has returned.
        pullOrderNowOptions();


        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        // The up button shows a menu icon, and onOptionsItemSelected turns its taps into opening
        // and closing the settings sheet.
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // Even means the sheet is closed, so this tap opens it and disables the list
                // underneath; for example, tapCount 2 opens the sheet and becomes 3.
                if (tapCount % 2 == 0) {
                    darkScreen.setVisibility(View.VISIBLE);
                    settingsSheet.setVisibility(View.VISIBLE);
                    listview.setEnabled(false);
                } else {
                    darkScreen.setVisibility(View.GONE);
                    settingsSheet.setVisibility(View.GONE);
                    listview.setEnabled(true);
                }
                tapCount++;
                break;
        }
        // Every item, home included, still goes to the superclass after it is handled here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true only if fine location is already granted. Otherwise it starts an asynchronous
     * request and returns false at once; onCreate ignores the returned value.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Both branches request the permission the same way
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);


            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {
            return true;
        }
    }

    // Bind Arrays & UI components to CustomAdapter //
    public void setupList() {
        listview.setAdapter(customAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Shares the tapped map itself, not a copy, through a static field; the next
                // activity reads the business from there.
                MapsActivity.orderDetailDict = resultArray.get(position);

                ArrayList<HashMap<String,Object>> tempArray;
                // Every entry built by queryResponseHandler has a locations list with at least one
                // element, so the size is at least 1.
                tempArray = (ArrayList<HashMap<String, Object>>)MapsActivity.orderDetailDict.get("locations");
                locationCount = tempArray.size();
                // Drops any items chosen for an earlier business before ordering starts for this
                // one.
                MapsActivity.finalOrderArray.clear();

                // Several locations: let the user pick one first
                if (locationCount > 1) {
                    Intent intent = new Intent(OrderNowActivity.this,
                            SelectLocationActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(OrderNowActivity.this,
                            SelectFoodActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Handle Company List //
        if (resultArray.size() == 0) {
            mDialog.hide();
        }
    }

    /**
     * Without a connection, shows an alert and the no-data views and makes no request. With a
     * connection, it posts to the order-options endpoint and sends the reply text to
     * queryResponseHandler.
     */
    private void pullOrderNowOptions() {
        // Verify Internet connection //
        if (!checkInternetConnection()) {
            AlertDialog.Builder builder  = new AlertDialog.Builder(this);
            builder.setTitle("No Internet Connection");
            builder.setMessage("Please verify you have an active internet connection and try again.")
                    .setCancelable(false)
                    .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert11 = builder.create();
            alert11.show();
            alert11.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
            mDialog.hide();
            listview.setVisibility(View.GONE);
            mTvnoData.setVisibility(View.VISIBLE);
            mIvnoData.setVisibility(View.VISIBLE);
        } else {
            queryNum = 1;
            url = "https://api.mobile-orders.example/orderApi/index.php/api/pullOrderNowOptions";
            // No parameters are added to the request.
            HashMap<String,String> parameters = new HashMap<String, String>();
            WebServiceCalls.callToAPI(url, parameters, new WebServiceCalls.VolleyCallback() {
                @Override
                public void onReturn(String result) {
                    queryResponseHandler(result);
                }
            });
        }
    }

    // Check if business name is already added to the list //
    private boolean doesContain(ArrayList<String> businessNames,String businessName) {
        boolean contains = false;
        for (String item : businessNames) {
            if (item.equals(businessName)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * Turns one response into resultArray and businessNames and chooses between the list and the
     * no-data views. It then calls setupList whether parsing succeeded, reported a non-success
     * msg, or threw.
     */
    private void queryResponseHandler(String result) {
        // Responses are handled only for query 1 and only when non-empty; an empty result leaves
        // the list and the no-data views untouched and hides the loading dialog.
        if (queryNum == 1 && !result.equals("")) {
            try {
                // Overwrites the static jObject with this response.
                jObject = new JSONObject(result);
                String queryStatus = jObject.getString("msg");

                // "desc" is read before msg is checked, so a response without it goes straight to
                // the catch even when msg is not success, and the visible views stay as they were.
                JSONArray descArray = jObject.getJSONArray("desc");

                // Reset Result Array //
                resultArray.clear();
                businessNames.clear();

                if (queryStatus.equals("success")) {
                    // Constants are loaded only once per process, when constantsDict is still
                    // empty and this response carries them.
                    if (MapsActivity.constantsDict.isEmpty() && jObject.has("constants")) {
                        MapsActivity.constantsDict = MapsActivity.createConstantsDict(SummaryAndPayActivity.breakJsonArray(jObject.getJSONArray("constants")));
                    }
                    // Each row describes one business location, and rows with the same
                    // businessname merge into one entry. For example, rows A/loc1, B/loc1, A/loc2
                    // give [A{locations: loc1, loc2}, B{locations: loc1}].
                    for (int y = 0; y < descArray.length(); y++) {
                        JSONObject jsonNewObj = (JSONObject) descArray.get(y);
                        String newBusinessName = jsonNewObj.getString("businessname");
                        HashMap<String, Object> newBusiness = new HashMap<String, Object>();

                        // Business-level fields (name, category, images, id) come from the first
                        // row for a name; later rows for that name add only a location.
                        if (!doesContain(businessNames, newBusinessName)) {
                            ArrayList<HashMap<String,Object>> locationArray = new ArrayList<HashMap<String, Object>>();

                            newBusiness.put("businessname", newBusinessName);
                            String newCategory = jsonNewObj.getString("category");
                            String newSubCategory = jsonNewObj.getString("subcategory");

                            // Category "Pizza" with subcategory "Italian" becomes "Pizza,
                            // Italian"; with an empty subcategory it stays "Pizza".
                            if (!newSubCategory.equals("")) {
                                newBusiness.put("businessCategory",newCategory + ", " + newSubCategory);
                            } else {
                                newBusiness.put("businessCategory",newCategory);
                            }


                            // get keeps the raw JSON values; getView later casts logourl and
                            // mo_img to String.
                            newBusiness.put("logourl", jsonNewObj.get("logourl"));
                            newBusiness.put("mo_img", jsonNewObj.get("mo_img"));
                            newBusiness.put("businessid", jsonNewObj.get("businessid"));

                            HashMap<String, Object> newBusinessLocation = new HashMap<String, Object>();

                            // getString throws JSONException for any missing key. That ends the
                            // loop, keeps the businesses parsed so far, and skips the visibility
                            // update below.
                            newBusinessLocation.put("MO_EmployeeID",jsonNewObj.getString("MO_EmployeeID"));
                            newBusinessLocation.put("MO_OrderType",jsonNewObj.getString("MO_OrderType"));
                            newBusinessLocation.put("MO_RevCtr",jsonNewObj.getString("MO_RevCtr"));
                            newBusinessLocation.put("businesslocation",jsonNewObj.getString("businesslocation"));
                            newBusinessLocation.put("City",jsonNewObj.getString("City"));
                            newBusinessLocation.put("StateAbb",jsonNewObj.getString("StateAbb"));
                            newBusinessLocation.put("businessZip",jsonNewObj.getString("businessZip"));
                            newBusinessLocation.put("ntwkid",jsonNewObj.getString("ntwkid"));
                            newBusinessLocation.put("posLocationID",jsonNewObj.getString("posLocationID"));
                            newBusinessLocation.put("Latitude",jsonNewObj.getString("Latitude"));
                            newBusinessLocation.put("Longitude",jsonNewObj.getString("Longitude"));
                            newBusinessLocation.put("custName_menuItemID",jsonNewObj.getString("custName_menuItemID"));
                            newBusinessLocation.put("custPhone_menuItemID",jsonNewObj.getString("custPhone_menuItemID"));
                            newBusinessLocation.put("distance",jsonNewObj.getString("distance"));
                            newBusinessLocation.put("loc_shortName",jsonNewObj.getString("loc_shortName"));
                            newBusinessLocation.put("pos",jsonNewObj.getString("pos"));
                            newBusinessLocation.put("api_src",jsonNewObj.getString("api_src"));
                            newBusinessLocation.put("accessLevel",jsonNewObj.getString("accessLevel"));
                            newBusinessLocation.put("receiptDistMethod",jsonNewObj.getString("receiptDistMethod"));
                            // These keys are read the same way as those above, so each of them
                            // must be present in every row.
                            for (String key : new String[]{"prepTime", "urgentMsg", "dlrLO", "dlrLO_timeBuff", "addlDelTime", "deliveryCap", "delRangeWidth", "cloverReqd"}) {
                                newBusinessLocation.put(key, jsonNewObj.getString(key));
                            }

                            locationArray.add(newBusinessLocation);

                            newBusiness.put("locations",locationArray);
                            businessNames.add(newBusinessName);
                            resultArray.add(newBusiness);
                        } else {
                            // Valid because businessNames and resultArray are always appended
                            // together, so a name's index is its entry's index.
                            Integer businessIndex = businessNames.indexOf(newBusinessName);
                            ArrayList<HashMap<String,Object>> locationArray = (ArrayList<HashMap<String, Object>>)resultArray.get(businessIndex).get("locations");
                            HashMap<String, Object> newBusinessLocation = new HashMap<String, Object>();

                            newBusinessLocation.put("MO_EmployeeID",jsonNewObj.getString("MO_EmployeeID"));
                            newBusinessLocation.put("MO_OrderType",jsonNewObj.getString("MO_OrderType"));
                            newBusinessLocation.put("MO_RevCtr",jsonNewObj.getString("MO_RevCtr"));
                            newBusinessLocation.put("businesslocation",jsonNewObj.getString("businesslocation"));
                            newBusinessLocation.put("City",jsonNewObj.getString("City"));
                            newBusinessLocation.put("StateAbb",jsonNewObj.getString("StateAbb"));
                            newBusinessLocation.put("businessZip",jsonNewObj.getString("businessZip"));
                            newBusinessLocation.put("ntwkid",jsonNewObj.getString("ntwkid"));
                            newBusinessLocation.put("posLocationID",jsonNewObj.getString("posLocationID"));
                            newBusinessLocation.put("Latitude",jsonNewObj.getString("Latitude"));
                            newBusinessLocation.put("Longitude",jsonNewObj.getString("Longitude"));
                            newBusinessLocation.put("custName_menuItemID",jsonNewObj.getString("custName_menuItemID"));
                            newBusinessLocation.put("custPhone_menuItemID",jsonNewObj.getString("custPhone_menuItemID"));
                            newBusinessLocation.put("distance",jsonNewObj.getString("distance"));
                            newBusinessLocation.put("loc_shortName",jsonNewObj.getString("loc_shortName"));
                            newBusinessLocation.put("pos",jsonNewObj.getString("pos"));
                            newBusinessLocation.put("api_src",jsonNewObj.getString("api_src"));
                            newBusinessLocation.put("accessLevel",jsonNewObj.getString("accessLevel"));
                            newBusinessLocation.put("receiptDistMethod",jsonNewObj.getString("receiptDistMethod"));
                            for (String key : new String[]{"prepTime", "urgentMsg", "dlrLO", "dlrLO_timeBuff", "addlDelTime", "deliveryCap", "delRangeWidth", "cloverReqd"}) {
                                newBusinessLocation.put(key, jsonNewObj.getString(key));
                            }

                            // The list came from the existing entry, so adding to it updates that
                            // business's locations in place.
                            locationArray.add(newBusinessLocation);

                            resultArray.get(businessIndex).put("locations",locationArray);
                        }
                    }

                    // Zero only when "desc" is an empty array.
                    if (businessNames.size() == 0) {
                        listview.setVisibility(View.GONE);
                        mTvnoData.setVisibility(View.VISIBLE);
                        mIvnoData.setVisibility(View.VISIBLE);
                    } else {
                        listview.setVisibility(View.VISIBLE);
                        mTvnoData.setVisibility(View.GONE);
                        mIvnoData.setVisibility(View.GONE);
                    }
                } else {
                    // A msg other than success shows the no-data views and leaves resultArray
                    // empty, since it was cleared above.
                    listview.setVisibility(View.GONE);
                    mTvnoData.setVisibility(View.VISIBLE);
                    mIvnoData.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                // Malformed response is ignored
            }
            // Runs after success, non-success and parse errors alike; with an empty resultArray,
            // setupList hides the dialog.
            setupList();
        } else {
            // Reached when queryNum is not 1 or the result is empty; no list is bound in that
            // case.
            mDialog.hide();
        }
    }

    public boolean checkInternetConnection() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null network info means there is no default network; the connection must be both
        // available and connected to count.
        return connectivityManager.getActiveNetworkInfo() != null &&
                connectivityManager.getActiveNetworkInfo().isAvailable() &&
                connectivityManager.getActiveNetworkInfo().isConnected();
    }

    // Create adapter class to set convert array to table //
    class CustomAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return resultArray.size();//returns total of items in the list
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is never reused, so each row
            // starts with no leftover content.
            View view = getLayoutInflater().inflate(R.layout.layout_listview_order_now, parent, false);

            // get the views for logo, name, category and food image
            ImageView businessLogo = (ImageView) view.findViewById(R.id.imageView_business_logo);
            TextView businessName = (TextView)view.findViewById(R.id.textView_item_name);
            TextView businessCategory = (TextView)view.findViewById(R.id.textView_item_price);
            ImageView businessFoodImg = (ImageView) view.findViewById(R.id.imageView_business_food_image);

            HashMap<String,Object> business = resultArray.get(position);
            businessName.setText((String)business.get("businessname"));
            businessCategory.setText((String)business.get("businessCategory"));

            // Glide loads both images asynchronously, so the row is returned before they appear.
            Glide.with(OrderNowActivity.this).load((String)business.get("logourl")).into(businessLogo);
            // The listener hides the dialog when the last row's food image loads or fails to load.
            // Returning false lets Glide still set the image or its error placeholder.
            Glide.with(OrderNowActivity.this).load((String)business.get("mo_img")).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    if (position == resultArray.size() - 1) {
                        mDialog.hide();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    if (position == resultArray.size() - 1) {
                        mDialog.hide();
                    }
                    return false;
                }
            }).into(businessFoodImg);
            loopCt = loopCt + 1;
            // The dialog is hidden as soon as any row is built, without waiting for images; hiding
            // a dialog that is already hidden has no effect.
            mDialog.hide();
            return view;
        }
    }
}
