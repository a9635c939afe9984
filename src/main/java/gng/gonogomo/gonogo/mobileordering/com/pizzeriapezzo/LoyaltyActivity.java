/*
 * Shows the signed-in user's loyalty points and a list of rewards that can be redeemed with them,
 * and opens the earn, rewards, balance-transfer, voucher and forgot-to-scan screens. Android calls
 * onCreate, then onStart, then onResume. onCreate wires the views and listeners and reads a first
 * balance from LoginActivity.userDetailDict. onStart asks the web service for rewards;
 * queryResponseHandler stores them in the static redeemArray and setupList attaches the adapter.
 * onResume sets MapsActivity.refreshLoyalty, so updateUserBalance reloads the user details and
 * then shows the balance and the new-offer badge. One progress dialog covers this loading and is
 * hidden by whichever step finishes it.
 */
package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class LoyaltyActivity extends AppCompatActivity {
    private static final String TAG = "LoyaltyActivity";

    /**
     * Holds the last parsed rewards response; queryResponseHandler replaces it on each reply.
     */
    private static JSONObject jObject = new JSONObject();
    private static JSONArray jArray = new JSONArray();
    /**
     * Reward rows as maps that the adapter reads by "item" and "ptCost". The list is static and is
     * replaced as a whole on each successful response, and getCount follows its size.
     */
    public static ArrayList<HashMap<String, Object>> redeemArray = new ArrayList<HashMap<String, Object>>();
    /**
     * Position of the last tapped reward; the item click handler sets it just before
     * VoucherActivity may start.
     */
    public static Integer selectedIdx = Integer.valueOf(0);
    /**
     * Passed by reference to ForgotToScanActivity.businessArray when the forgot-to-scan item is
     * chosen; nothing in this class fills it.
     */
    public static ArrayList<HashMap<String, Object>> locationsArray = new ArrayList<HashMap<String, Object>>();
    private Button badge_lbl;
    /**
     * Start value of the count-up in runAnimation; it stays 0, so the count runs from 0 up to
     * balance.
     */
    private Integer initialValue = Integer.valueOf(0);
    /**
     * Current points as a whole number. Each reward's ptCost is compared with it, both to colour
     * rows and to decide what a tap does.
     */
    private Integer balance = Integer.valueOf(0);

    private TextView tV_pointsTotal;
    private ImageView iV_icon;
    private ImageView iV_icon_left;
    private ImageView iV_icon_right;
    private Button earnBtn;
    private Button rewardsBtn;
    private TextView currencyLabel;

    private ImageView iV_Logo;
    private Button btn_balance_transfer;
    private ImageView iV_balance_transfer_icon;
    private TextView tV_balance_transfer_text;
    private ImageView imageView_loyalty_bg;
    private Typeface loyaltyFont;
    private Typeface rewardsTextFont;
    private TextView tV_rewards_TEXT;
    private ListView listview;
    /**
     * Replaced in onCreate. setupList attaches that instance, and updateUserBalance calls
     * notifyDataSetChanged on it.
     */
    private CustomAdapter customAdapter = new CustomAdapter();
    private FirebaseAnalytics mFirebaseAnalytics;
    private ArrayList<HashMap<String, Object>> resultArray = new ArrayList<HashMap<String, Object>>();
    /**
     * Tag of the pending request: getLoyaltyRewards sets it to 1, and queryResponseHandler acts
     * only on that value.
     */
    private Integer queryNum;
    private String url = "";
    /**
     * The single loading dialog for the screen. It is reused through showDialog and hideDialog and
     * dismissed only in onDestroy.
     */
    private ProgressDialog mDialog;


    @Override
    public void onResume() {
        super.onResume();
        // Setting the flag makes updateUserBalance take its refetch branch on every resume instead
        // of reading the cached dictionary; updateUserBalance clears it again.
        MapsActivity.refreshLoyalty = true;
        showDialog();
        updateBadgeImages();
        updateUserBalance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loyalty);

        // Must be built before the first showDialog call. Because it is non-cancelable, the user
        // cannot close it, and it stays up until some step calls hideDialog.
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);
        mDialog.setIndeterminate(true);
        showDialog();

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        String rawBalanceText = "0";
        // The three attempts get the wallet value as text, and each failure logs a Firebase
        // SELECT_CONTENT event whose ITEM_ID names the step that failed. With no wallet entry, get
        // returns null: toString throws, unboxing the null cast throws as well, and
        // String.valueOf(Object) then yields "null", so two events are logged.
        try {
            rawBalanceText = LoginActivity.userDetailDict.get("wallet").toString();
        }
        catch (Exception e) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "toString cast failed");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

            try {
                rawBalanceText = Integer.toString((Integer) LoginActivity.userDetailDict.get("wallet"));
            }
            catch (Exception ee) {
                bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Integer.toString failed");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                try {
                    rawBalanceText = String.valueOf(LoginActivity.userDetailDict.get("wallet"));
                }
                catch (Exception eee) {
                    bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "String.valueOf failed");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                }
            }
        }
        // the displayed balance is loaded later in onResume; a missing wallet reads as "null"
        if (rawBalanceText.equals("null")) {
            balance = 0;
        } else {
            // Only whole-number text parses, so "250" becomes 250; text such as "12.5" makes
            // parseInt throw NumberFormatException out of onCreate.
            balance = Integer.parseInt(rawBalanceText);
        }

        tV_pointsTotal = (TextView) findViewById(R.id.textView_points_total);
        iV_icon = (ImageView) findViewById(R.id.imageView_icon);
        iV_icon_left = (ImageView) findViewById(R.id.imageView_left);
        iV_icon_right = (ImageView) findViewById(R.id.imageView_right);
        earnBtn = (Button) findViewById(R.id.button_earn);
        rewardsBtn = (Button) findViewById(R.id.button_rewards);
        currencyLabel = (TextView) findViewById(R.id.currencyLabel);
        iV_Logo = (ImageView) findViewById(R.id.imageView_sombrero);
        tV_rewards_TEXT = (TextView) findViewById(R.id.textView5_rewards_TEXT);
        badge_lbl = (Button) findViewById(R.id.badge_lbl);

        btn_balance_transfer = (Button) findViewById(R.id.btn_balance_transfer);
        iV_balance_transfer_icon = (ImageView) findViewById(R.id.iV_balance_transfer_icon);
        tV_balance_transfer_text = (TextView) findViewById(R.id.tV_balance_transfer_text);
        imageView_loyalty_bg = (ImageView) findViewById(R.id.imageView_loyalty_bg);

        if ("Sample Kitchen".equals("Demo Cantina")) {
            Glide.with(this).
                    load(R.drawable.image_sombrero).
                    into(iV_Logo);
            iV_Logo.setVisibility(View.VISIBLE);
        } else {
            iV_Logo.setVisibility(View.GONE);
        }

        // Constants flags choose which optional views appear. GONE removes a view from the layout,
        // while INVISIBLE keeps its space.
        if (Constants.hasLoyaltyIcon) {
            Glide.with(this).
                    load(R.drawable.co_loyalty_icon).
                    into(iV_icon);
            iV_icon.setVisibility(View.VISIBLE);
        } else {
            iV_icon.setVisibility(View.GONE);
        }

        // INVISIBLE rather than GONE keeps the space of these three views, so the views around
        // them do not move.
        if (Constants.showBalTferBtn) {
            btn_balance_transfer.setVisibility(View.VISIBLE);
            iV_balance_transfer_icon.setVisibility(View.VISIBLE);
            tV_balance_transfer_text.setVisibility(View.VISIBLE);
        } else {
            btn_balance_transfer.setVisibility(View.INVISIBLE);
            iV_balance_transfer_icon.setVisibility(View.INVISIBLE);
            tV_balance_transfer_text.setVisibility(View.INVISIBLE);
        }

        if (Constants.hasLoyaltyBgImage) {
            imageView_loyalty_bg.setVisibility(View.VISIBLE);
        } else {
            imageView_loyalty_bg.setVisibility(View.GONE);
        }

        // The side icons start hidden; runAnimation toggles them.
        iV_icon_left.setVisibility(View.INVISIBLE);
        iV_icon_right.setVisibility(View.INVISIBLE);

        currencyLabel.setText("POINTS");

        loyaltyFont = Typeface.createFromAsset(getAssets(), "font/roboto_bold.ttf");
        rewardsTextFont = Typeface.createFromAsset(getAssets(), "font/roboto_bold.ttf");

        tV_pointsTotal.setTypeface(loyaltyFont);
        // Size is in scaled pixels, so the Constants value follows the user's text-size setting.
        tV_pointsTotal.setTextSize(TypedValue.COMPLEX_UNIT_SP, Constants.loyaltyFontSize.floatValue());

        tV_rewards_TEXT.setTypeface(rewardsTextFont);
        tV_rewards_TEXT.setTextSize(TypedValue.COMPLEX_UNIT_SP, Constants.loyaltyRewardsLabelFontSize.floatValue());

        // Only hidden: the click listener below is still attached, but a GONE button cannot be
        // tapped.
        if (!Constants.showEarn) {
            earnBtn.setVisibility(View.GONE);
        }

        earnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoyaltyActivity.this, ScanViewActivity.class);
                startActivity(intent);
            }
        });

        rewardsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before RewardsActivity opens; when offline the user
                // stays here with an alert.
                if (!checkInternetConnection()) {
                    // Hides any loading dialog so the alert is not drawn beneath it.
                    hideDialog();

                    AlertDialog.Builder builder = new AlertDialog.Builder(LoyaltyActivity.this);
                    builder.setTitle("No Internet Connection");
                    builder.setMessage("Please verify you have an active internet connection and try again.")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alert = builder.create();
                    alert.show();

                    // AlertDialog.getButton returns the button only after show(), which is why the
                    // colour is set after the dialog is shown.
                    Button okButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                    okButton.setTextColor(Color.BLACK);
                } else {
                    //show Loyalty Rewards view
                    Intent intent = new Intent(LoyaltyActivity.this, RewardsActivity.class);
                    startActivity(intent);
                }
            }
        });

        btn_balance_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With Constants.requiresProfileChg set, the tap leads toward
                // UpdateProfileActivity, through a confirm dialog when invalidProfileDesc holds
                // text, instead of to BalanceTransferActivity.
                if (Constants.requiresProfileChg) {
                    String invalidProfileDesc = "";
                    if (!invalidProfileDesc.equals("")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(LoyaltyActivity.this);
                        builder.setTitle("Before you proceed");
                        builder.setMessage(invalidProfileDesc)
                                .setCancelable(true)
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                })
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        segueUpdateProfile();
                                        dialog.dismiss();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();

                        Button okButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                        Button cancelButton = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
                        okButton.setTextColor(Color.BLACK);
                        cancelButton.setTextColor(Color.BLACK);
                    } else {
                        segueUpdateProfile();
                    }
                } else {
                    Intent intent = new Intent(LoyaltyActivity.this, BalanceTransferActivity.class);
                    startActivity(intent);
                }
            }
        });

        // listview
        listview = (ListView) findViewById(R.id.lv_market_rewards);
        // This new instance replaces the one from the field initializer; setupList later attaches
        // this one to listview.
        customAdapter = new CustomAdapter();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_forgot_to_scan, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    // the menu item is only shown when Constants.forgotToScan is set
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem forgotToScanBtn = menu.findItem(R.id.forgot_to_scan);
        if (Constants.forgotToScan) {
            forgotToScanBtn.setVisible(true);
        } else {
            forgotToScanBtn.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.forgot_to_scan) {
            // Only a logged-in user is sent on; otherwise the tap falls through to the superclass.
            if (LoginActivity.globalLoggedIn) {
                // The list must be handed over through the static field before the activity
                // starts, because that activity reads it from there.
                ForgotToScanActivity.businessArray = locationsArray;
                startActivity(new Intent(this, ForgotToScanActivity.class));
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void segueUpdateProfile() {
        Intent intent = new Intent(this, UpdateProfileActivity.class);
        startActivity(intent);
    }

    /**
     * Has two paths. When MapsActivity.refreshLoyalty is set, it clears the flag and reloads the
     * user details; the callback then updates the balance, the rows and the badge, and hides the
     * dialog. Otherwise it reads the cached dictionary, and a "null" wallet there is treated as
     * lost connectivity.
     */
    private void updateUserBalance() {
        if (MapsActivity.refreshLoyalty) {
            showDialog();
            // The flag is cleared before the request, so a second call made before the callback
            // arrives reads the cache instead of starting another reload.
            MapsActivity.refreshLoyalty = false;
            // The Callback type comes from SummaryAndPayActivity. Its result argument is not
            // checked: whatever userDetailDict holds when the callback runs is read.
            MapsActivity.refreshUserDetailDict(new gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo.SummaryAndPayActivity.Callback() {
                @Override
                public void onReturn(Boolean result) {
                    String rawBalanceText = "0";
                    try {
                        rawBalanceText = LoginActivity.userDetailDict.get("wallet").toString();
                    }
                    catch (Exception e) {
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "toString cast failed");
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                        try {
                            rawBalanceText = Integer.toString((Integer) LoginActivity.userDetailDict.get("wallet"));
                        }
                        catch (Exception ee) {
                            bundle = new Bundle();
                            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Integer.toString failed");
                            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                            try {
                                rawBalanceText = String.valueOf(LoginActivity.userDetailDict.get("wallet"));
                            }
                            catch (Exception eee) {
                                bundle = new Bundle();
                                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "String.valueOf failed");
                                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                            }
                        }
                    }
                    // A missing wallet entry reads as the text "null" and keeps the shown balance.
                    if (!rawBalanceText.equals("null")) {
                        balance = Integer.parseInt(rawBalanceText);
                    }
                    String newBalance;

                    try {
                        // For an Integer, String.valueOf gives its decimal text, so 250 becomes
                        // "250".
                        newBalance = String.valueOf(balance);
                    } catch (Exception e) {
                        newBalance = balance.toString();
                    }

                    tV_pointsTotal.setText(newBalance);
                    // Redraws the rows so their colours follow the new balance; with balance 250,
                    // a 300-point reward takes the insufficient colour.
                    customAdapter.notifyDataSetChanged();
                    updateBadgeImages();
                    // In the refresh path this is the only place the dialog is hidden.
                    hideDialog();
                }
            });
        } else {
            String rawBalanceText = "0";
            try {
                rawBalanceText = LoginActivity.userDetailDict.get("wallet").toString();
            }
            catch (Exception e) {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "toString cast failed");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                try {
                    rawBalanceText = Integer.toString((Integer) LoginActivity.userDetailDict.get("wallet"));
                }
                catch (Exception ee) {
                    bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Integer.toString failed");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                    try {
                        rawBalanceText = String.valueOf(LoginActivity.userDetailDict.get("wallet"));
                    }
                    catch (Exception eee) {
                        bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "String.valueOf failed");
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                    }
                }
            }
            // In the cached path a "null" wallet is taken to mean the data could not be loaded, so
            // the alert below is shown instead of a balance.
            if (!rawBalanceText.equals("null")) {
                balance = Integer.parseInt(rawBalanceText);
                String newBalance;

                try {
                    newBalance = String.valueOf(balance);
                } catch (Exception e) {
                    newBalance = balance.toString();
                }

                tV_pointsTotal.setText(newBalance);

                //Badge Icon updates
                updateBadgeImages();
            }

            else {
                // The loading dialog is hidden first so the alert shows. Pressing OK calls
                // finish(), which closes the screen.
                hideDialog();

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("No Internet Connection");
                builder.setMessage("Please verify you have an active internet connection and try again.")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                finish();
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();

                Button okButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                okButton.setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * runOnUiThread lets callbacks on any thread call this; on the UI thread it runs at once.
     */
    private void showDialog() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mDialog.show();
            }
        });
    }

    private void hideDialog() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // hide() keeps the dialog so it can be shown again; only onDestroy dismisses it.
                mDialog.hide();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from staying attached to a destroyed activity.
        mDialog.dismiss();
    }

    /**
     * Reads newOfferCt, which must be stored as an Integer; another type, such as Long, makes the
     * cast throw ClassCastException. A value of 3 shows "3", while null, 0 or a negative count
     * hides the badge.
     */
    public void updateBadgeImages() {
        Integer newOfferCt = 0;
        newOfferCt = (Integer) LoginActivity.userDetailDict.get("newOfferCt");

        if (newOfferCt != null) {
            if (newOfferCt > 0) {
                // show the number of new offers
                badge_lbl.setText(newOfferCt.toString());
                badge_lbl.setVisibility(View.VISIBLE);

            } else {
                badge_lbl.setVisibility(View.INVISIBLE);
            }
        } else {
            badge_lbl.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Backs listview with the static redeemArray. Rows are drawn from the map at each position, so
     * replacing redeemArray needs a redraw to show.
     */
    class CustomAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return redeemArray.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewgroup) {
            // Inflates a fresh row on every call without reusing view, so each row starts with the
            // layout's default colours, and only insufficient rows need recolouring.
            View myView = getLayoutInflater().inflate(R.layout.layout_listview_market_rewards, viewgroup, false);

            TextView tv_name = (TextView) myView.findViewById(R.id.textView_loyalty_name);
            TextView tv_points = (TextView) myView.findViewById(R.id.textView_loyalty_points);
            TextView tv_currency = (TextView) myView.findViewById(R.id.textView_currency);

            // ptCost is read through toString and then parsed, so both an Integer and numeric text
            // work. A cost of "150" against a balance of 100 takes the insufficient colour.
            Integer tPointsCost = Integer.parseInt(redeemArray.get(position).get("ptCost").toString());
            // A cost equal to the balance counts as affordable: cost 100 with balance 100 keeps
            // the default colour.
            if (tPointsCost > balance) {
                tv_name.setTextColor(LoyaltyActivity.this.getResources().getColor(R.color.loyaltyInsufficientPointsColor));
                tv_points.setTextColor(LoyaltyActivity.this.getResources().getColor(R.color.loyaltyInsufficientPointsColor));
            }

            tv_name.setText(redeemArray.get(position).get("item").toString());
            tv_points.setText(redeemArray.get(position).get("ptCost").toString());
            tv_currency.setText("POINTS");

            return myView;

        }
    }

    /**
     * Runs after a successful rewards response. It attaches the adapter, makes the list visible,
     * sets the tap handler and ends the loading dialog.
     */
    public void setupList() {
        listview.setAdapter(customAdapter);
        listview.setVisibility(View.VISIBLE);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                Integer pointsCost = Integer.parseInt(redeemArray.get(position).get("ptCost").toString());
                // Set before the balance check, so it changes even when the tap only brings up the
                // prompt.
                selectedIdx = position;

                // Uses the same comparison as the row colouring, so rows shown in the insufficient
                // colour are the ones that bring up the prompt.
                if (pointsCost > balance) {
                    insuffBalPrompt();
                } else {
                    //segue to Voucher view
                    Intent intent = new Intent(LoyaltyActivity.this, VoucherActivity.class);
                    startActivity(intent);
                }
            }
        });

        hideDialog();
    }

    public void insuffBalPrompt() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Uh Oh!");
        builder.setMessage("You need more POINTS to redeem this reward.")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();

        Button okButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        okButton.setTextColor(Color.BLACK);

    }

    @Override
    public void onStart() {
        super.onStart();

        // Fetches rewards each time the screen becomes visible, before onResume runs.
        getLoyaltyRewards();
    }

    private void getLoyaltyRewards() {
        Map<String, String> params = new HashMap<>();

        // When offline, an alert is shown, the dialog is hidden and the list is removed from view;
        // redeemArray is left as it was.
        if (!checkInternetConnection()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("No Internet Connection");
            builder.setMessage("Please verify you have an active internet connection and try again.")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();

            Button okButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
            okButton.setTextColor(Color.BLACK);

            hideDialog();
            listview.setVisibility(View.GONE);
        }
        else {
            // Marks the reply as a rewards query for queryResponseHandler.
            queryNum = 1;
            url = "https://www.support.example/secureApi/index.php/api/pullCustomLoyaltyRewards";
            // The only request parameter is the partner ID from Constants.
            params.put("partnerID", Constants.partnerID.toString());

            WebServiceCalls.callToAPI(url, params, new WebServiceCalls.VolleyCallback() {
                @Override
                public void onReturn(String resultString) {
                    queryResponseHandler(resultString);
                }
            });

        }
    }

    public boolean checkInternetConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when there is no default network, so the null test must
        // come first; the network must also be available and connected.
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    void runAnimation() {
        // Counts the displayed number from initialValue up to balance over 1000 ms, writing each
        // frame's value; with balance 250 the text runs from 0 to 250.
        ValueAnimator animator = ValueAnimator.ofInt(initialValue, balance);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                tV_pointsTotal.setText(animation.getAnimatedValue().toString());
            }
        });
        animator.start();

        iV_icon_left.setVisibility(View.VISIBLE);
        iV_icon_right.setVisibility(View.VISIBLE);

        float startScale = 1f;
        float endScale = 3f;
        // First half of the pulse: the icon grows from 1x to 3x around its centre over one second.
        ScaleAnimation scaleAnimation1 = new ScaleAnimation(startScale, endScale,
                startScale, endScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        scaleAnimation1.setDuration(1000);

        // Second half: it shrinks from 3x back to 1x, and its 1000 ms start offset makes it begin
        // when the growth ends, for a two-second pulse.
        ScaleAnimation scaleAnimation2 = new ScaleAnimation(endScale, startScale,
                endScale, startScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        scaleAnimation2.setDuration(1000);
        scaleAnimation2.setStartOffset(1000);

        // Passing true makes the two scales share the set's linear interpolator.
        AnimationSet expansionAnimationSet = new AnimationSet(true);
        expansionAnimationSet.setInterpolator(new LinearInterpolator());

        expansionAnimationSet.addAnimation(scaleAnimation1);
        expansionAnimationSet.addAnimation(scaleAnimation2);

        iV_icon.startAnimation(expansionAnimationSet);

        iV_icon_left.setVisibility(View.INVISIBLE);
        iV_icon_right.setVisibility(View.INVISIBLE);

    }

    /**
     * Acts only on a non-empty reply to query 1, expected as JSON with a "msg" string and a "desc"
     * array. Any other msg, a missing field or bad JSON leaves redeemArray as it was and does not
     * call setupList.
     */
    private void queryResponseHandler(String resultString) {
        if ((queryNum == 1) && (!resultString.equals(""))) {
            try {
                jObject = new JSONObject(resultString);
                String msg = jObject.getString("msg");
                JSONArray rewardsArray = jObject.getJSONArray("desc");

                if (msg.equals("success")) {
                    // breakJsonArray turns the reward array into the list of maps that the adapter
                    // reads; the new list replaces the static one.
                    redeemArray = SummaryAndPayActivity.breakJsonArray(rewardsArray);

                    //setup listview
                    setupList();
                }
            } catch (JSONException e) {
            }
        }
    }

}
