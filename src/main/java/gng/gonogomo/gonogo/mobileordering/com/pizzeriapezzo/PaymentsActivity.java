/*
 * Shows the signed-in user's saved payment cards in a list, lets the user delete one with a long
 * press, and opens PaymentInfoActivity from the action bar to add another. onCreate sets the
 * reqZip and reqAddress flags from the partner's global constants, fetching them first if needed.
 * It then calls pullPaymentMethods, and every server reply is routed through queryResponseHandler
 * by a type code: 1 for the list, 2 for a single delete, 3 for the wipe of all methods. Card
 * fields arrive encrypted, and the adapter decrypts them with keys kept in the UserInfo
 * preferences under a prefix plus the methodID. isLoaded makes each later resume pull the list
 * again.
 */
package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo.CustomObjects.CreditCard;
import gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo.WebServiceCalls.VolleyCallback;

import static gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo.Constants.partnerID;
import static gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo.CreateObjects.createRandomStr;
import static gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo.CreateObjects.decryptMsg;
import static gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo.LoginActivity.userDetailDict;
import static gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo.MapsActivity.glblConstants;
import static gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo.MapsActivity.reqAddress;
import static gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo.MapsActivity.reqZip;
import static gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo.SummaryAndPayActivity.breakJsonArray;
import static gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo.WebServiceCalls.callToAPI;

public class PaymentsActivity extends AppCompatActivity {

    private final static String TAG = "PaymentsFragment";
    /**
     * Static, so it is shared by every instance; each server callback overwrites it with the reply
     * it just parsed, so it only ever holds the most recent response.
     */
    private static JSONObject jObject = new JSONObject();
    /**
     * Holds the "desc" array of the latest list reply; pullGlobalConstants uses its own local
     * array of the same name and leaves this one untouched.
     */
    private static JSONArray jArray = new JSONArray();
    private SharedPreferences settings;
    private CustomAdapter customAdapter = new CustomAdapter();
    private ProgressDialog mDialog;
    private ListView listview;
    /**
     * Request id read from preferences, or created on first use; it is sent with every list pull.
     */
    private String reqID = "";
    /**
     * One map per card row, built from the list reply by breakJsonArray and replaced on each
     * reply.
     */
    private ArrayList<HashMap<String,Object>> resultArray = new ArrayList<HashMap<String, Object>>();
    /**
     * Cards that passed the local-data checks; the adapter and the long-press handler both index
     * it by list position, so a row's position must equal its index here.
     */
    private ArrayList<CreditCard> paymentArray = new ArrayList<>();
    /**
     * Static and reused by every showErrorDialog call while the context stays the same.
     */
    private static MaterialDialog mErrorDialog;
    /**
     * Becomes true once a list reply has been handled, so the first resume after onCreate does not
     * start a second pull.
     */
    private Boolean isLoaded = false;
    /**
     * Together with mTvnoData, shown in place of the list whenever no card is displayed.
     */
    private ImageView mIvnoData;
    private TextView mTvnoData;

    @Override
    public void onResume() {
        super.onResume();

        // On a later resume, for example when returning from PaymentInfoActivity, the dialog is
        // shown again and the list is pulled afresh.
        if (isLoaded) {
            mDialog.show();
            pullPaymentMethods();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payments);

        // Non-cancelable, so the dialog stays up until a reply handler or the offline branch hides
        // it.
        mDialog = new ProgressDialog(PaymentsActivity.this);
        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);
        mDialog.setIndeterminate(true);
        mDialog.show();

        // Load global constants if not downloaded already
        if (!glblConstants.isEmpty()) {
            // Only the exact string "true" turns a flag on; the null, "null" and empty checks just
            // skip values that could never match. This code never sets the flags back to false.
            if (glblConstants.containsKey("avs_zip")) {
                String tempValue = (String) glblConstants.get("avs_zip");
                if (tempValue != null) {
                    if (!tempValue.equals("null") && !tempValue.equals("")) {
                        if (tempValue.equals("true")) {
                            reqZip = true;
                        }
                    }
                }
            }
            if (glblConstants.containsKey("avs_address")) {
                String tempValue = (String) glblConstants.get("avs_address");
                if (tempValue != null) {
                    if (!tempValue.equals("null") && !tempValue.equals("")) {
                        if (tempValue.equals("true")) {
                            reqAddress = true;
                        }
                    }
                }
            }
        } else {
            // The fetch is asynchronous and pullPaymentMethods below does not wait for it, so the
            // list reply is filtered with whatever reqZip and reqAddress hold when it arrives.
            pullGlobalConstants();
        }

        // Custom StrictMode so check for illegal conditions
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()   // or .detectAll() for all detectable problems
                .penaltyLog()
                .build();
        // On this thread, disk and network access are logged instead of crashing the app.
        StrictMode.setThreadPolicy(policy);
        mTvnoData = (TextView) findViewById(R.id.textView_no_data);
        mIvnoData = (ImageView) findViewById(R.id.imageView_no_data);
        listview = (ListView) findViewById(R.id.lV_payments);
        // settings has to be assigned before pullPaymentMethods, which reads reqID from it
        // straight away.
        settings = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        pullPaymentMethods();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDialog.dismiss();
    }

    /**
     * Runs after every list reply, so the adapter and both listeners are attached again each time.
     */
    private void setupList() {
        listview.setAdapter(customAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        // A long press is the only way to delete a card from this screen.
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int tempPos, long id) {

                // The methodID is read before the dialog opens, because the later removal by
                // tempPos depends on paymentArray not changing in between.
                final String methodID = paymentArray.get(tempPos).getMethodID();

                final AlertDialog.Builder builder = new AlertDialog.Builder(PaymentsActivity.this);
                builder.setCancelable(false);
                builder.setTitle("CONFIRM DELETE!");
                builder.setMessage("Are you sure you would like to remove this card?");
                builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        // When offline, only a notice is shown; nothing is removed locally or on
                        // the server.
                        if (!checkInternetConnection()) {
                            android.app.AlertDialog.Builder builder2 = new android.app.AlertDialog.Builder(PaymentsActivity.this);
                            builder2.setTitle("No Internet Connection");
                            builder2.setMessage("Please verify you have an active internet connection and try again.")
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            android.app.AlertDialog dialog2 = builder2.create();
                            dialog2.show();
                            Button bq = dialog2.getButton(DialogInterface.BUTTON_POSITIVE);
                            // getButton returns the button only after show() has been called, so
                            // the colour is set last.
                            bq.setTextColor(Color.BLACK);
                        } else {
                            mDialog.show();

                            // Clears the same eleven per-card keys that removePaymentMethod
                            // clears; a key missed here would linger in UserInfo after the card is
                            // gone.
                            SharedPreferences.Editor editor = settings.edit();
                            editor.remove("key" + methodID);
                            editor.remove("iv" + methodID);
                            editor.remove("code" + methodID);
                            editor.remove("year" + methodID);
                            editor.remove("cardType" + methodID);
                            editor.remove("addCode" + methodID);
                            editor.remove("token" + methodID);
                            editor.remove("zip" + methodID);
                            editor.remove("address" + methodID);
                            editor.remove("city" + methodID);
                            editor.remove("state" + methodID);
                            editor.apply();
                            // The card is removed locally by position before the server answers,
                            // so the list shrinks even if the server call then fails.
                            paymentArray.remove(tempPos);

                            Map<String, String> params = new HashMap<>();
                            params.put("methodID", methodID);

                            // The reply is handled by case 2 of queryResponseHandler, which shows
                            // the server's msg and desc.
                            callToAPI("https://api.ordering.example/orderApi/index.php/api/removePaymentMethod", params, new VolleyCallback() {
                                @Override
                                public void onReturn(String result) {
                                    queryResponseHandler(result, 2);
                                }
                            });

                            // Runs right after the request is queued, not after the reply arrives.
                            customAdapter.notifyDataSetChanged();
                            mDialog.hide();
                        }
                    }
                });
                // Cancel has no action of its own; the dialog just closes and the card stays.
                builder.setNegativeButton("Cancel ", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                final AlertDialog alert = builder.create();
                // The button colours are set in onShow because the buttons exist only once the
                // dialog is showing.
                alert.setOnShowListener( new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface arg0) {
                        alert.getButton(DialogInterface.BUTTON_NEGATIVE)
                                .setTextColor(Color.BLUE);
                        alert.getButton(DialogInterface.BUTTON_POSITIVE)
                                .setTextColor(Color.BLUE);
                    }
                });
                alert.show();

                // Returning true consumes the long press, so the click listener does not fire as
                // well.
                return true;
            }
        });
    }

    /**
     * Creates option menu
     * @param menu
     * @return
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Supplies the addpayment item checked in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_payments, menu);
        return true;
    }

    /**
     * Adds functionality to action bar buttons
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only addpayment is handled here; every item, this one included, is still passed on to
        // super.
        if (item.getItemId() == R.id.addpayment) {
            Intent intent = new Intent(this, PaymentInfoActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Check if reqID is stored, if not create it, then pull the user's payment methods.
     */
    private void pullPaymentMethods() {
        // An empty string is the default, so a missing key and a stored empty value are treated
        // the same.
        reqID = settings.getString("reqID", "");

        // A first run without a reqID creates a random 6-character id and saves it. It then asks
        // the server to remove all payment methods for this user and device before the list is
        // pulled.
        if (reqID.equals("")) {
            reqID = createRandomStr(6);

            SharedPreferences.Editor editor = settings.edit();
            editor.putString("reqID", reqID);
            editor.apply();

            Map<String, String> params = new HashMap<>();

            // For example, Build.MANUFACTURER "abc" and Build.DEVICE "d1" give "ABC D1" after
            // toUpperCase.
            String deviceType = Build.MANUFACTURER + " " + Build.DEVICE;
            deviceType = deviceType.toUpperCase();

            // The new reqID is already saved at this point, so a later call sees it as set and
            // goes straight to the list pull without sending the wipe request.
            if (!checkInternetConnection()) {
                mDialog.hide();
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(PaymentsActivity.this);
                builder.setTitle("No Internet Connection");
                builder.setMessage("Please verify you have an active internet connection and try again.")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                android.app.AlertDialog dialog = builder.create();
                dialog.show();
                Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                b.setTextColor(Color.BLACK);
                return;
            } else {
                params.put("userID", (String) userDetailDict.get("userid"));
                params.put("device", deviceType);

                // The reply only reaches case 3, which logs it; the list pull below is sent right
                // away without waiting for it.
                callToAPI("https://api.ordering.example/orderApi/index.php/api/removeAllPaymentMethods", params, new VolleyCallback() {
                    @Override
                    public void onReturn(String result) {
                        queryResponseHandler(result, 3);
                    }
                });
            }
        }

        // Offline, the dialog is hidden here; online, it stays up until case 1 hides it.
        if (!checkInternetConnection()) {
            mDialog.hide();
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(PaymentsActivity.this);
            builder.setTitle("No Internet Connection");
            builder.setMessage("Please verify you have an active internet connection and try again.")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            android.app.AlertDialog dialog = builder.create();
            dialog.show();
            Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            b.setTextColor(Color.BLACK);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("userid", (String) userDetailDict.get("userid"));
            params.put("reqID", reqID);

            // The reply is handled by case 1, which rebuilds paymentArray and the list.
            callToAPI("https://api.ordering.example/orderApi/index.php/api/pullUserMethods", params, new VolleyCallback() {
                @Override
                public void onReturn(String result) {
                    queryResponseHandler(result, 1);
                }
            });
        }
    }

    /**
     * Any query response returns here
     * @param response
     * @param whatType
     */
    private void queryResponseHandler(String response, Integer whatType) {
        // 1 is the list reply, 2 a single delete, 3 the wipe of all methods; any other value does
        // nothing.
        switch (whatType) {
            // Pull JSON user methods from API call
            case 1:
                // An empty reply only hides the dialog; the list, the listeners and isLoaded are
                // left as they were.
                if (!response.equals("")) {
                    try {
                        jObject = new JSONObject(response);

                        // getJSONArray throws when "desc" is not an array. The catch below logs
                        // it, and setupList still runs and isLoaded is still set.
                        jArray = jObject.getJSONArray("desc");
                        // An empty "desc" array shows the no-data views and leaves the stored
                        // preferences untouched.
                        if (jArray.length() > 0) {
                            resultArray.clear();
                            paymentArray.clear();

                            // Replaces resultArray with a new list, so the clear above only
                            // affects the old one.
                            resultArray = breakJsonArray(jArray);

                            // The else branch runs when "desc" had entries but breakJsonArray
                            // produced no rows.
                            if (resultArray.size() > 0) {
                                for (HashMap hm : resultArray) {
                                    String code = (String) hm.get("code");
                                    String exDate = (String) hm.get("exDate");
                                    String last4 = (String) hm.get("last4");
                                    String fullName = (String) hm.get("fullname");
                                    String methodID = (String) hm.get("methodID");

                                    String nickName = "";
                                    // A missing nickname, or one stored as "null" or empty, leaves
                                    // the blank default.
                                    if (hm.get("nickname") != null) {
                                        if (!hm.get("nickname").equals("null") && !hm.get("nickname").equals("")) {
                                            nickName = (String) hm.get("nickname");
                                        }
                                    }

                                    // Grab the last known credit card info we have for this credit card
                                    String CTemp = settings.getString("cardType" + methodID, "");
                                    String makeDefault = (String) hm.get("makeDefault");
                                    // These values were stored locally under a prefix plus the
                                    // methodID; any that are missing read as "".
                                    String zipTemp = settings.getString("zip" + methodID, "");
                                    String addTemp = settings.getString("address" + methodID, "");
                                    String cityTemp = settings.getString("city" + methodID, "");
                                    String stateTemp = settings.getString("state" + methodID, "");

                                    // What we don't know is bad, don't save the credit card record if
                                    // we don't know the card type
                                    if (CTemp.equals("")) {
                                        // With no local card type the card is removed on the
                                        // server and from preferences, and it is not added to
                                        // paymentArray.
                                        removePaymentMethod(methodID);
                                    } else {
                                        // For example, with reqZip true and no "zip" value for
                                        // this card, the card is dropped from the list and removed
                                        // on the server.
                                        if (reqZip) {
                                            if (zipTemp.equals("")) {
                                                removePaymentMethod(methodID);
                                                continue;
                                            }
                                        }
                                        // When reqAddress is set, address, city and state must all
                                        // be present; one missing value is enough to drop the
                                        // card.
                                        if (reqAddress) {
                                            if (addTemp.equals("") || cityTemp.equals("") || stateTemp.equals("")) {
                                                removePaymentMethod(methodID);
                                                continue;
                                            }
                                        }

                                        // Name, last4 and card type stay encrypted here. getView
                                        // later decrypts name and last4 with the local key and IV,
                                        // and the locally stored card type with the server's
                                        // keyset and salt.
                                        CreditCard card = new CreditCard();
                                        card.setFullName(fullName);
                                        card.setLast4(last4);
                                        card.setNickName(nickName);
                                        card.setCardType(CTemp);
                                        card.setMethodID(methodID);
                                        card.setRawCode(code);
                                        card.setExDate(exDate);
                                        card.setMakeDefault(makeDefault);
                                        card.setKeyset((String) hm.get("keyset"));
                                        card.setSalt((String) hm.get("salt"));

                                        paymentArray.add(card);
                                    }
                                }
                                // paymentArray is complete at this point, so the adapter and the
                                // visibility toggle below both see the final count.
                                customAdapter.notifyDataSetChanged();

                                if (paymentArray.size() > 0) {
                                    listview.setVisibility(View.VISIBLE);
                                    mTvnoData.setVisibility(View.GONE);
                                    mIvnoData.setVisibility(View.GONE);
                                } else {
                                    listview.setVisibility(View.GONE);
                                    mTvnoData.setVisibility(View.VISIBLE);
                                    mIvnoData.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // If we got here then there is no credit card found on the backend.
                                // Remove any and all saved credit cards to prevent having an error
                                // when checking out.
                                Map<String, ?> temp = settings.getAll();
                                // Reached only when breakJsonArray returns no rows from a
                                // non-empty "desc" array.
                                SharedPreferences.Editor editor = settings.edit();
                                for (Map.Entry<String,?> entry : temp.entrySet()) {
                                    // The match uses contains, not startsWith, so any key holding
                                    // one of these words anywhere is removed. zip, address, city
                                    // and state keys are not in the list and survive, so "zip12"
                                    // stays while "cardType12" goes.
                                    String[] prefixToLookFor = {"key","iv","addCode","year","code","cardType","token"};
                                    for (String temp2 : prefixToLookFor) {
                                        if (entry.getKey().contains(temp2)) {
                                            editor.remove(entry.getKey());
                                        }
                                    }
                                }
                                editor.apply();

                                // paymentArray was cleared above and nothing was added in this
                                // branch, so the no-data views are always the ones shown here.
                                if (paymentArray.size() > 0) {
                                    listview.setVisibility(View.VISIBLE);
                                    mTvnoData.setVisibility(View.GONE);
                                    mIvnoData.setVisibility(View.GONE);
                                } else {
                                    listview.setVisibility(View.GONE);
                                    mTvnoData.setVisibility(View.VISIBLE);
                                    mIvnoData.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // Covers the empty "desc" array case.
                            listview.setVisibility(View.GONE);
                            mTvnoData.setVisibility(View.VISIBLE);
                            mIvnoData.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        Log.d(TAG, "JSONException: " + e);
                    }
                    // Runs even after a JSONException, so the adapter is still attached to
                    // whatever paymentArray holds.
                    setupList();
                    mDialog.hide();
                    // Set after any non-empty reply, including one that failed to parse.
                    isLoaded = true;
                } else {
                    mDialog.hide();
                }
                break;
            // Delete a saved payment method from user list
            case 2:
                // The card was already removed locally when the delete was confirmed; this only
                // reports the server's answer.
                mDialog.hide();
                if (!response.equals("")) {
                    try {
                        jObject = new JSONObject(response);

                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(PaymentsActivity.this);
                        // The reply's "msg" becomes the title and its "desc" the message; a
                        // missing key throws and no dialog is shown.
                        builder.setTitle(jObject.getString("msg"));
                        builder.setMessage(jObject.getString("desc"));
                        builder.setCancelable(true);
                        builder.setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // The refresh and the visibility toggle run only when Ok
                                        // is pressed; the dialog is cancelable, so dismissing it
                                        // with back skips them.
                                        customAdapter.notifyDataSetChanged();
                                        dialog.cancel();

                                        if (paymentArray.size() > 0) {
                                            listview.setVisibility(View.VISIBLE);
                                            mTvnoData.setVisibility(View.GONE);
                                            mIvnoData.setVisibility(View.GONE);
                                        } else {
                                            listview.setVisibility(View.GONE);
                                            mTvnoData.setVisibility(View.VISIBLE);
                                            mIvnoData.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                        android.app.AlertDialog alert = builder.create();
                        alert.show();
                    } catch (JSONException e) {
                        Log.d(TAG, "JSONException: " + e);
                    }
                }
                break;
            // Result of removing all payment methods saved to the server for this device
            case 3:
                // An empty reply is ignored; there is no retry.
                if (!response.equals("")) {
                    Log.d(TAG,"Removal of methods completed");
                }
                break;
        }
    }

    /**
     * Checks if device is connected to a network
     * @return
     */
    public boolean checkInternetConnection() {
        // All three conditions must hold; a null active network returns false before isAvailable
        // is called.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Displays generic error dialog
     * @param context
     * @param error
     */
    public static void showErrorDialog(Context context, String error) {
        // Uses the R.string.oops text as the title.
        showErrorDialog(context, context.getString(R.string.oops), error, null);
    }

    /**
     * Displays error dialog with provided   error
     * @param context
     * @param title
     * @param error
     */
    public static void showErrorDialog(Context context, String title, String error) {
        showErrorDialog(context, title, error, null);
    }

    /**
     * Displays error dialog with custom title and error
     * @param context
     * @param title
     * @param error
     * @param callback
     */
    public static void showErrorDialog(Context context, String title, String error, MaterialDialog.SingleButtonCallback callback) {
        // A null or empty message is replaced, so the dialog never shows a blank body.
        if (TextUtils.isEmpty(error)) {
            error = "UNKNOWN ERROR";
        }

        MaterialDialog.Builder builder;

        // The static dialog is rebuilt only when none exists yet or it belongs to a different
        // context; otherwise its builder is reused.
        if (mErrorDialog == null || mErrorDialog.getBuilder().getContext() != context) {
            builder = new MaterialDialog.Builder(context)
                    .title(title)
                    .positiveText(R.string.ok)
                    .cancelable(false);
            mErrorDialog = builder.build();
        } else {
            builder = mErrorDialog.getBuilder();
        }

        // The callback is set on the builder on every call, so passing null replaces any callback
        // from an earlier call.
        builder.onPositive(callback);

        // Title and content are set on every call, so a reused dialog shows the new text.
        mErrorDialog.setTitle(title);
        mErrorDialog.setContent(error);

        // If the dialog is already showing, a second error only replaces its text instead of
        // opening another dialog.
        if (!mErrorDialog.isShowing()) {
            mErrorDialog.show();
        }
    }

    /**
     * Gets partner global constants
     */
    private void pullGlobalConstants() {
        Map<String, String> params = new HashMap<>();
        // The partnerID is sent under the key "pantherIndy".
        params.put("pantherIndy", partnerID.toString());

        callToAPI("https://api.ordering.example/orderApi/index.php/api/getPartnerGlobalConstants", params, new VolleyCallback() {
            @Override
            public void onReturn(String result) {
                if (!result.equals("")) {
                    try {
                        jObject = new JSONObject(result);
                        // Any msg other than "success" leaves glblConstants and both flags
                        // unchanged.
                        if (jObject.getString("msg").equals("success")) {
                            JSONArray jArray = jObject.getJSONArray("desc");
                            ArrayList<HashMap<String,Object>> resultArray = breakJsonArray(jArray);

                            // Rows become a name-to-value map, and a repeated name keeps its last
                            // value. For example, a row with name "avs_zip" and value "true" ends
                            // with reqZip set to true.
                            if (jArray.length() > 0) {
                                HashMap<String,Object> tempMap = new HashMap<>();
                                for (int i = 0; i < resultArray.size(); i++) {
                                    tempMap.put((String) resultArray.get(i).get("name"), (String) resultArray.get(i).get("value"));
                                }
                                // Replaces the shared map in MapsActivity, so a later onCreate
                                // finds it non-empty and reads the flags without fetching again.
                                glblConstants = tempMap;

                                if (glblConstants.containsKey("avs_zip")) {
                                    String tempValue = (String) glblConstants.get("avs_zip");
                                    if (tempValue != null) {
                                        if (!tempValue.equals("null") && !tempValue.equals("")) {
                                            if (tempValue.equals("true")) {
                                                reqZip = true;
                                            }
                                        }
                                    }
                                }
                                if (glblConstants.containsKey("avs_address")) {
                                    String tempValue = (String) glblConstants.get("avs_address");
                                    if (tempValue != null) {
                                        if (!tempValue.equals("null") && !tempValue.equals("")) {
                                            if (tempValue.equals("true")) {
                                                reqAddress = true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        Log.d(TAG, "JSONException: " + e);
                    }
                }
            }
        });
    }

    /**
     * Remove payment method and assoc prefs by provided methodID
     * @param methodID
     */
    private void removePaymentMethod(final String methodID) {
        // Preferences are cleared only after a non-empty reply that parses as JSON and has a "msg"
        // key. The value of "msg" is not checked, and a missing key throws and leaves the
        // preferences in place.
        Map<String, String> params = new HashMap<>();
        params.put("methodID", methodID);

        callToAPI("https://api.ordering.example/orderApi/index.php/api/removePaymentMethod", params, new VolleyCallback() {
            @Override
            public void onReturn(String result) {
                if (!result.equals("")) {
                    try {
                        jObject = new JSONObject(result);
                        jObject.getString("msg");

                        SharedPreferences.Editor editor = settings.edit();
                        editor.remove("key" + methodID);
                        editor.remove("iv" + methodID);
                        editor.remove("code" + methodID);
                        editor.remove("year" + methodID);
                        editor.remove("cardType" + methodID);
                        editor.remove("addCode" + methodID);
                        editor.remove("token" + methodID);
                        editor.remove("zip" + methodID);
                        editor.remove("address" + methodID);
                        editor.remove("city" + methodID);
                        editor.remove("state" + methodID);
                        editor.apply();
                    } catch (JSONException e) {
                        Log.d(TAG, "JSONException: " + e);
                    }
                }
            }
        });
    }

    /**
     * Adapter for list of saved payment methods
     */
    class CustomAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // getItem and getItemId are not used to reach a card; getView reads paymentArray
            // directly by position.
            return paymentArray.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                // A new row is inflated on every call, so the convertView passed in is never
                // reused.
                convertView = getLayoutInflater().inflate(R.layout.layout_listview_payments, null);

                ImageView mLogo = (ImageView) convertView.findViewById(R.id.imageView_business_logo);
                TextView mName = (TextView) convertView.findViewById(R.id.textView_business_name);
                TextView mAddress = (TextView) convertView.findViewById(R.id.textView_business_address);

                CreditCard card = paymentArray.get(position);
                String methodID = card.getMethodID();
                // Name and last4 are decrypted with the locally stored key and IV for this
                // methodID; a missing key or IV reads as "".
                String tempKey = settings.getString("key" + methodID, "");
                String tempIV = settings.getString("iv" + methodID, "");
                String keyset = card.getKeyset();
                String salt = card.getSalt();
                // The key strings' UTF-8 bytes are used directly as AES key material.
                SecretKeySpec secretKey = new SecretKeySpec(tempKey.getBytes("UTF-8"), "AES");
                SecretKeySpec secretKeySet = new SecretKeySpec(keyset.getBytes("UTF-8"), "AES");

                byte[] encryptedName = Base64.decode(card.getFullName(), Base64.DEFAULT);
                byte[] encryptedLast4 = Base64.decode(card.getLast4(), Base64.DEFAULT);
                // The card type is the locally stored value, decrypted with the server's keyset
                // and with the salt passed where the IV goes.
                byte[] encryptedCardType = Base64.decode(card.getCardType(), Base64.DEFAULT);
                String cardType = decryptMsg(encryptedCardType,secretKeySet,salt.getBytes("UTF-8"));

                // Any decrypted name other than these four gets the generic card icon.
                switch(cardType) {
                    case "Visa":
                        Glide.with(PaymentsActivity.this).load(R.drawable.visaicon).into(mLogo);
                        break;
                    case "MasterCard":
                        Glide.with(PaymentsActivity.this).load(R.drawable.mastercardicon).into(mLogo);
                        break;
                    case "Discover":
                        Glide.with(PaymentsActivity.this).load(R.drawable.discovericon).into(mLogo);
                        break;
                    case "Amex":
                        Glide.with(PaymentsActivity.this).load(R.drawable.americanexpressicon).into(mLogo);
                        break;
                    default:
                        Glide.with(PaymentsActivity.this).load(R.drawable.othercardicon).into(mLogo);
                        break;
                }

                String name = decryptMsg(encryptedName,secretKey,tempIV.getBytes("UTF-8"));
                String last4 = decryptMsg(encryptedLast4,secretKey,tempIV.getBytes("UTF-8"));
                // Twelve asterisks are prepended, so "1234" is shown as "************1234".
                last4 = "************" + last4;

                // The masked number goes into mName and the holder's name into mAddress.
                mName.setText(last4);
                mAddress.setText(name);
            } catch (Exception e) {
                // If a decryption step throws, the catch logs it and the row is returned with only
                // the fields set before the failure.
                Log.d(TAG, "Exception: " + e);
            }
            return convertView;
        }
    }
}
