/*
 * Lets the customer confirm when an order will be ready. It computes bookable slots from the
 * selected order type's opening periods, shows the chosen slot on the ASAP button and all slots in
 * day and time spinners, and passes the choice on through DeliveryInfoActivity.selectedDate.
 * onCreate themes the screen from MapsActivity.ntwkConstants and then runs buildFutureCalendar on
 * a background thread. buildFutureCalendar calls setAvailableTimes, stores the result in
 * OrderTypeActivity's static calendar fields, and posts setupSpinners and setTitles (and through
 * it setAsapButtonText) to the UI thread. For the "doordash" order type, getDoorDashEstimate
 * requests a courier estimate first, and the calendar is built only after a successful reply,
 * whose delivery time becomes the selected date.
 */
package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.gson.internal.bind.util.ISO8601Utils;
import com.shasin.notificationbanner.Banner;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps views and theme colours in instance fields, while selection indices, the order-size buffer
 * values and the estimate text are public static, so they outlive any one instance of the screen.
 */
public class OrderTimeActivity extends AppCompatActivity{
    private Button btn_asap_time, btn_future_time, btn_cancel_pickup, btn_save_pickup, btn_confirm_time_submit;
    private LinearLayout future_pickup_sheet;
    private RelativeLayout darkScreen, relativeLayout_banner_cancel;
    private TextView tV_order_type, tV_address, tV_header_title, tv_warning_title, tv_warning_message;
    /**
     * Header labels, filled from the launching intent or later by setTitles.
     */
    private String order_type_str= "", address_str= "", deliveryEstimate= "";
    /**
     * Set once a spinner reports a real choice; save applies a non-first slot only while this is
     * true.
     */
    private Boolean timeSelected= false;
    private TimeZone timeZone= Calendar.getInstance().getTimeZone();
    private ProgressDialog mDialog;
    /**
     * Adapters over OrderTypeActivity's static day and time arrays; the time adapter is replaced
     * on every day change.
     */
    private ArrayAdapter<String> orderTimeListAdapter, orderDayListAdapter;
    private Spinner pickup_day_button, pickup_time_button;
    /**
     * Content root, used as the anchor for the urgent message banner.
     */
    public static View timeRootview;
    /**
     * Error code that picks the message in handleDoorDashError: the first field error of an
     * estimate reply, or "store_time".
     */
    private String errorStr= "";
    /**
     * Last estimate reply, shared by every instance.
     */
    private static JSONObject jObject= new JSONObject();
    /**
     * Static, so a themed button colour set by one instance stays in place for later ones.
     */
    private static Integer localButtonBackgroundColor= AppApplication.getContext().getResources().getColor(R.color.buttonBackgroundColor);

    /**
     * Order-size buffer: dlrLO is the location's threshold times 100, dlrLO_timeBuff is the number
     * of minutes added per whole multiple of it, and dlrLO_currBuffer holds the minutes computed
     * by the last calendar build.
     */
    public static Integer dlrLO= 0, dlrLO_timeBuff= 0, dlrLO_currBuffer= 0;
    public static String minPickupDateStr= "", minDeliveryDateStr= "";
    /**
     * Indices as of the last save, restored on cancel.
     */
    private Integer origDayColIdx= 0, origTimeColIdx= 0;
    /**
     * Selected day in futureCalendar and slot within that day; static, so they survive recreating
     * the screen, and they are reset on back and on return from the summary.
     */
    public static Integer dayColIdx= 0, timeColIdx= 0;
    public static Date earliestDeliveryStart, earliestOpen;
    /**
     * Device-zone label of the last estimate's rounded delivery time.
     */
    public static String estimateStr= "";

    /**
     * Theme colours start from app resources and are overridden in onCreate by network constants.
     */
    private Integer localBaseColor= AppApplication.getContext().getResources().getColor(R.color.colorPrimary);
    private Integer localAccentColor= AppApplication.getContext().getResources().getColor(R.color.colorAccent);
    private Integer localAccentColorSecondary= AppApplication.getContext().getResources().getColor(R.color.colorAccentSecondary);
    private Integer localNavigationBackgroundColor= AppApplication.getContext().getResources().getColor(R.color.navigationBarBackground);
    /**
     * Stays 0 until a navigationTitleColor constant is given.
     */
    private Integer localNavigationTitleColor= 0;
    private Integer localButtonTextColor= AppApplication.getContext().getResources().getColor(R.color.buttonTextColor);
    private Integer localTextFieldColor= AppApplication.getContext().getResources().getColor(R.color.textFieldColor);
    private Integer localTextFieldActive= AppApplication.getContext().getResources().getColor(R.color.colorPrimary);
    private Integer localToolbarTintColor= AppApplication.getContext().getResources().getColor(R.color.colorPrimary);
    private Integer localActivityIndicatorColor= AppApplication.getContext().getResources().getColor(R.color.colorAccent);
    private String localNavBarImage= "";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // hideDialog only hides mDialog, so it is dismissed here together with any urgent-message
        // banner.
        mDialog.dismiss();
        Banner.getInstance().dismissBanner();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_time);
        // Each theme colour is a comma-separated "r,g,b" string. It is skipped when it is absent,
        // empty or the text "null", which leaves the resource default in place.
        if (MapsActivity.ntwkConstants != null && MapsActivity.ntwkConstants.size() > 0) {
            String baseColor_app= MapsActivity.ntwkConstants.get("baseColor_app");
            if (baseColor_app != null && !baseColor_app.equals("null") && !baseColor_app.equals("")) {
                String[] baseColorAry = baseColor_app.split(",");
                // Each component is written as two hex digits, so "255,128,0" becomes "#ff8000"
                // before Color.parseColor reads it.
                String baseRGB= String.format("#%02x%02x%02x", Integer.valueOf(baseColorAry[0]), Integer.valueOf(baseColorAry[1]), Integer.valueOf(baseColorAry[2]));

                // The base colour drives four fields, including the text field colours and the
                // toolbar tint.
                localBaseColor= Color.parseColor(baseRGB);
                localTextFieldColor= Color.parseColor(baseRGB);
                localTextFieldActive= Color.parseColor(baseRGB);
                localToolbarTintColor= Color.parseColor(baseRGB);
            }

            String accentColor_app= MapsActivity.ntwkConstants.get("accentColor_app");
            if (accentColor_app != null && !accentColor_app.equals("null") && !accentColor_app.equals("")) {
                String[] accentColor = accentColor_app.split(",");
                String accentRGB= String.format("#%02x%02x%02x", Integer.valueOf(accentColor[0]), Integer.valueOf(accentColor[1]), Integer.valueOf(accentColor[2]));
                localAccentColor= Color.parseColor(accentRGB);
            }

            String accentColorSecondary_app= MapsActivity.ntwkConstants.get("accentColorSecondary_app");
            if (accentColorSecondary_app != null && !accentColorSecondary_app.equals("null") && !accentColorSecondary_app.equals("")) {
                String[] accentSecondaryColor = accentColorSecondary_app.split(",");
                String accentSecondaryRGB= String.format("#%02x%02x%02x", Integer.valueOf(accentSecondaryColor[0]), Integer.valueOf(accentSecondaryColor[1]), Integer.valueOf(accentSecondaryColor[2]));
                localAccentColorSecondary= Color.parseColor(accentSecondaryRGB);
            }

            String navColor_app= MapsActivity.ntwkConstants.get("navColor_app");
            if (navColor_app != null && !navColor_app.equals("null") && !navColor_app.equals("")) {
                String[] navColor_appColor = navColor_app.split(",");
                String navRGB= String.format("#%02x%02x%02x", Integer.valueOf(navColor_appColor[0]), Integer.valueOf(navColor_appColor[1]), Integer.valueOf(navColor_appColor[2]));
                localNavigationBackgroundColor= Color.parseColor(navRGB);
            }

            String buttonColor_app= MapsActivity.ntwkConstants.get("buttonColor_app");
            if (buttonColor_app != null && !buttonColor_app.equals("null") && !buttonColor_app.equals("")) {
                String[] buttonColor = buttonColor_app.split(",");
                String buttonRGB= String.format("#%02x%02x%02x", Integer.valueOf(buttonColor[0]), Integer.valueOf(buttonColor[1]), Integer.valueOf(buttonColor[2]));
            }

            String navigationTitleColor= MapsActivity.ntwkConstants.get("navigationTitleColor");
            if (navigationTitleColor != null && !navigationTitleColor.equals("null") && !navigationTitleColor.equals("")) {
                String[] navigationTitleColors = navigationTitleColor.split(",");
                String navigationTitleRGB= String.format("#%02x%02x%02x", Integer.valueOf(navigationTitleColors[0]), Integer.valueOf(navigationTitleColors[1]), Integer.valueOf(navigationTitleColors[2]));
                localNavigationTitleColor= Color.parseColor(navigationTitleRGB);
            }

            String buttonBackgroundColor= MapsActivity.ntwkConstants.get("buttonBackgroundColor");
            if (buttonBackgroundColor != null && !buttonBackgroundColor.equals("null") && !buttonBackgroundColor.equals("")) {
                String[] buttonBackgroundColors = buttonBackgroundColor.split(",");
                String button_bkRGB= String.format("#%02x%02x%02x", Integer.valueOf(buttonBackgroundColors[0]), Integer.valueOf(buttonBackgroundColors[1]), Integer.valueOf(buttonBackgroundColors[2]));
                localButtonBackgroundColor= Color.parseColor(button_bkRGB);
            }

            String buttonTextColor= MapsActivity.ntwkConstants.get("buttonTextColor");
            if (buttonTextColor != null && !buttonTextColor.equals("null") && !buttonTextColor.equals("")) {
                String[] button_textColors = buttonTextColor.split(",");
                String button_textRGB= String.format("#%02x%02x%02x", Integer.valueOf(button_textColors[0]), Integer.valueOf(button_textColors[1]), Integer.valueOf(button_textColors[2]));
                localButtonTextColor= Color.parseColor(button_textRGB);
            }

            String activityIndicatorColor= MapsActivity.ntwkConstants.get("activityIndicatorColor");
            if (activityIndicatorColor != null && !activityIndicatorColor.equals("null") && !activityIndicatorColor.equals("")) {
                String[] activityIndicatorColors = activityIndicatorColor.split(",");
                String indicatorRGB= String.format("#%02x%02x%02x", Integer.valueOf(activityIndicatorColors[0]), Integer.valueOf(activityIndicatorColors[1]), Integer.valueOf(activityIndicatorColors[2]));
                localActivityIndicatorColor= Color.parseColor(indicatorRGB);
            } else {
                // Without its own value, the indicator colour follows the accent colour, which at
                // this point is either the resource default or the override read above.
                localActivityIndicatorColor= localAccentColor;
            }

            // Status-bar colouring needs API 21; older devices keep their default bars and action
            // bar background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(localNavigationBackgroundColor);

                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(localNavigationBackgroundColor));
            }
            localNavBarImage= MapsActivity.ntwkConstants.get("navBarImage");

            // With a nav bar image, the action bar switches to the custom actionbar layout but
            // keeps the up arrow, and Glide loads the named image into it.
            if (localNavBarImage != null && !localNavBarImage.equals("null") && !localNavBarImage.equals("")) {
                getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                getSupportActionBar().setCustomView(R.layout.actionbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);

                String imageUrl= "https://www.ordering-portal.example/apiSecure/uploads/businessimages/"+localNavBarImage;
                ImageView view = (ImageView) findViewById(R.id.action_bar_image);
                Glide.with(this).load(imageUrl).into(view);
            }
        }

        // The progress dialog is built once and reused. showDialog and hideDialog post show and
        // hide calls to the UI thread, so background code such as buildFutureCalendar can toggle
        // it.
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("Loading Available Times...");
        mDialog.setCancelable(false);
        mDialog.setIndeterminate(true);

        // Shown before the views are looked up, so the screen is covered while the slot
        // calculation started below runs.
        showDialog();

        tV_header_title= findViewById(R.id.tV_header_title);
        btn_confirm_time_submit= findViewById(R.id.btn_confirm_time_submit);
        btn_asap_time= findViewById(R.id.btn_asap_time);
        btn_future_time= findViewById(R.id.btn_future_time);
        future_pickup_sheet= findViewById(R.id.future_pickup_sheet);
        btn_save_pickup= findViewById(R.id.btn_save_pickup);
        btn_cancel_pickup= findViewById(R.id.btn_cancel_pickup);
        pickup_day_button= findViewById(R.id.pickup_day_button);
        pickup_time_button= findViewById(R.id.pickup_time_button);
        darkScreen= findViewById(R.id.RelativeLayout_DarkScreen);
        tV_order_type= findViewById(R.id.tV_order_type);
        tV_address= findViewById(R.id.tV_address);

        // The future-time sheet and its dimming overlay start hidden; btn_future_time reveals
        // both, and save and cancel hide them.
        darkScreen.setVisibility(View.GONE);
        future_pickup_sheet.setVisibility(View.GONE);
        // Kept in a static field as the anchor view for the notification banner.
        timeRootview= findViewById(android.R.id.content);

        // The banner keeps appearing until its X is tapped; that sets
        // OrderTypeActivity.urgentMsgBannerShown and suppresses the banner on later visits.
        if (!OrderTypeActivity.urgentMsgBannerShown) {
            String urgentMsg = (String) OrderTypeActivity.currLocation.get("urgentMsg");

            if (urgentMsg != null && !urgentMsg.equals("") && !urgentMsg.equals("null")) {
                urgentMsg += "\nclick X to dismiss.";

                // The banner must exist before its views can be looked up, and bannerClickListener
                // is wired only after relativeLayout_banner_cancel has been found.
                Banner.make(timeRootview, getBaseContext(), Banner.TOP, R.layout.banner_warning);

                tv_warning_title = Banner.getInstance().getBannerView().findViewById(R.id.tv_warning_title);
                tv_warning_message = Banner.getInstance().getBannerView().findViewById(R.id.tv_warning_message);
                relativeLayout_banner_cancel = Banner.getInstance().getBannerView().findViewById(R.id.rlCancel);

                tv_warning_title.setText("Urgent Message:");
                tv_warning_message.setText(urgentMsg);

                Banner.getInstance().show();
                bannerClickListener();
            }
        }

        // For "doordash" orders the slot list depends on the courier estimate. The estimate is
        // therefore requested first, off the UI thread, and buildFutureCalendar runs only from its
        // successful callback.
        if (OrderTypeActivity.selectedOrderType.getOrderType().equals("doordash")) {
            mDialog.setMessage("Checking for available drivers...");
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    // calcTimeFlag true makes the estimate's pickup time start from now rather
                    // than from a previously chosen date.
                    getDoorDashEstimate(true, new SummaryAndPayActivity.Callback() {
                        @Override
                        public void onReturn(Boolean success) {
                            if (success) {
                                buildFutureCalendar();

                                // The estimated delivery time, already written into
                                // DeliveryInfoActivity.selectedDate, must fall inside an opening
                                // period. Otherwise confirming is blocked and the "store_time"
                                // message is shown, which closes the screen on OK.
                                if (!checkDateObjForEligibility(DeliveryInfoActivity.selectedDate)) {
                                    btn_confirm_time_submit.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                                    btn_confirm_time_submit.setEnabled(false);
                                    errorStr = "store_time";

                                    handleDoorDashError();
                                } else {
                                    btn_confirm_time_submit.getBackground().setColorFilter(localButtonBackgroundColor, PorterDuff.Mode.SRC_IN);
                                    btn_confirm_time_submit.setEnabled(true);
                                }
                            } else {
                                // A failed estimate leaves errorStr holding the reply's first
                                // field error code, if there was one, and that code picks the
                                // message; OK on that alert finishes the activity.
                                handleDoorDashError();
                            }
                        }
                    });
                }
            });
        } else {
            // Other order types compute slots straight away, off the UI thread;
            // buildFutureCalendar posts the spinner and label updates back to the UI thread
            // itself.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    buildFutureCalendar(); //calculates available time...
                }
            });
        }

        // Returning here from the summary screen (sendBackToTime) restarts the selection at the
        // first slot, which setAsapButtonText labels "(ASAP)".
        if (SelectFoodActivity.sendBackToTime) {
            dayColIdx= 0;
            timeColIdx= 0;
        }

        // These location settings feed the order-size buffer in setAvailableTimes. When a key is
        // missing or "null", its static field keeps the value it already had.
        String tempDlrLO= (String) OrderTypeActivity.currLocation.get("dlrLO");
        String tempDlrLoTimeBuff= (String) OrderTypeActivity.currLocation.get("dlrLO_timeBuff");

        if (tempDlrLO != null && !tempDlrLO.equals("null")) {
            // The stored threshold is scaled by 100 before it is compared with the rough cart
            // total, so a setting of "2" becomes 200.
            dlrLO= Integer.parseInt(tempDlrLO) * 100;
        }

        if (tempDlrLoTimeBuff != null && !tempDlrLoTimeBuff.equals("null")) {
            dlrLO_timeBuff= Integer.parseInt(tempDlrLoTimeBuff);
        }

        // Labels passed by the previous screen take priority; when they are missing, setTitles
        // later derives them from the selected order type.
        String temp_order_type_str= (String) getIntent().getSerializableExtra("order_type_str");
        String temp_address_str= (String) getIntent().getSerializableExtra("address_str");

        if (temp_order_type_str != null && !temp_order_type_str.equals("null") && !temp_order_type_str.equals("")) { order_type_str= temp_order_type_str; }
        if (temp_address_str != null && !temp_address_str.equals("null") && !temp_address_str.equals("")) { address_str= temp_address_str; }

        // The button reads "Calculating..." until setAsapButtonText replaces the text with the
        // selected slot.
        btn_asap_time.setTextColor(getResources().getColor(R.color.defaultBlue));

        btn_asap_time.setText("Calculating...");

        // Order types without future ordering hide the future-time choice and disable the ASAP
        // button, which leaves the themed confirm button as the only way forward.
        if (OrderTypeActivity.selectedOrderType.getAllowsFuture()) {
            tV_header_title.setText("Choose a Date and Time");
            btn_asap_time.setEnabled(true);
        } else {
            tV_header_title.setText("Confirm Information");
            btn_future_time.setVisibility(View.GONE);
            btn_future_time.setEnabled(false);

            btn_asap_time.setEnabled(false);
            btn_confirm_time_submit.getBackground().setColorFilter(localButtonBackgroundColor, PorterDuff.Mode.SRC_IN);
            btn_confirm_time_submit.setTextColor(AppApplication.getContext().getResources().getColor(R.color.buttonTextColor));
        }

        tV_order_type.setText(order_type_str);
        tV_address.setText(address_str);

        // Tapping the ASAP label proceeds exactly like the confirm button and uses whatever slot
        // is currently selected.
        btn_asap_time.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                // Every button here checks connectivity first and only shows an alert when
                // offline, so no navigation or sheet change happens without a connection.
                if (!AccessUtility.checkInternetConnection(OrderTimeActivity.this)) {
                    AlertDialog.Builder builder1= new AlertDialog.Builder(OrderTimeActivity.this);
                    builder1.setTitle("No Internet Connection");
                    builder1.setMessage("Please verify you have an active internet connection and try again.")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder1.create();
                    alert.show();
                    Button nbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                    nbutton.setTextColor(Color.BLACK);
                } else {
                    // sendBackToTime means the customer came from the summary screen to change the
                    // time, so the flag is cleared and they return there instead of going to the
                    // menu.
                    if (SelectFoodActivity.sendBackToTime) {
                        SelectFoodActivity.sendBackToTime = false;
                        launchSummaryPayActivity();
                    } else {
                        launchMenuActivity();
                    }
                }
            }
        });

        btn_future_time.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                if (!AccessUtility.checkInternetConnection(OrderTimeActivity.this)) {
                    AlertDialog.Builder builder1= new AlertDialog.Builder(OrderTimeActivity.this);
                    builder1.setTitle("No Internet Connection");
                    builder1.setMessage("Please verify you have an active internet connection and try again.")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder1.create();
                    alert.show();
                    Button nbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                    nbutton.setTextColor(Color.BLACK);
                } else {
                    // An empty calendar is rebuilt synchronously before the sheet opens, so the
                    // spinners have data to show.
                    if (OrderTypeActivity.futureCalendar.size() == 0) {
                        buildFutureCalendar();
                    }

                    darkScreen.setVisibility(View.VISIBLE);
                    future_pickup_sheet.setVisibility(View.VISIBLE);
                }
            }
        });

        btn_cancel_pickup.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                if (!AccessUtility.checkInternetConnection(OrderTimeActivity.this)) {
                    AlertDialog.Builder builder1= new AlertDialog.Builder(OrderTimeActivity.this);
                    builder1.setTitle("No Internet Connection");
                    builder1.setMessage("Please verify you have an active internet connection and try again.")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder1.create();
                    alert.show();
                    Button nbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                    nbutton.setTextColor(Color.BLACK);
                } else {
                    // Cancelling discards spinner changes by restoring the indices saved at the
                    // last save.
                    dayColIdx = origDayColIdx;
                    timeColIdx = origTimeColIdx;

                    darkScreen.setVisibility(View.GONE);
                    future_pickup_sheet.setVisibility(View.GONE);
                }
            }
        });

        btn_save_pickup.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                if (!AccessUtility.checkInternetConnection(OrderTimeActivity.this)) {
                    AlertDialog.Builder builder1= new AlertDialog.Builder(OrderTimeActivity.this);
                    builder1.setTitle("No Internet Connection");
                    builder1.setMessage("Please verify you have an active internet connection and try again.")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder1.create();
                    alert.show();
                    Button nbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                    nbutton.setTextColor(Color.BLACK);
                } else {
                    darkScreen.setVisibility(View.GONE);
                    future_pickup_sheet.setVisibility(View.GONE);
                    // Saving commits the spinner indices, so a later cancel restores this choice.
                    origDayColIdx = dayColIdx;
                    origTimeColIdx = timeColIdx;

                    // The first slot of the first day is the ASAP slot, whose date
                    // setAsapButtonText assigns itself. timeSelected is set only after a spinner
                    // has reported a real selection.
                    if (timeSelected && (dayColIdx > 0 || timeColIdx > 0)) {
                            // dayColIdx indexes futureCalendar and timeColIdx indexes that day's
                            // available times, in the same order in which the spinner strings were
                            // built.
                            DeliveryInfoActivity.selectedDate = OrderTypeActivity.futureCalendar.get(dayColIdx).getAvailableTimes().get(timeColIdx).getDateObj();
                            // For "doordash" the estimate is requested again with calcTimeFlag
                            // false, so its pickup time is measured from the chosen date. The
                            // reply overwrites selectedDate with the rounded delivery time, and
                            // the slots are rebuilt around it.
                            if (OrderTypeActivity.selectedOrderType.getOrderType().equals("doordash")) {
                                mDialog.setMessage("Checking for available drivers...");
                                getDoorDashEstimate(false, new SummaryAndPayActivity.Callback() {
                                    @Override
                                    public void onReturn(Boolean success) {
                                        if (success) {
                                            buildFutureCalendar();

                                            if (!checkDateObjForEligibility(DeliveryInfoActivity.selectedDate)) {
                                                btn_confirm_time_submit.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                                                btn_confirm_time_submit.setEnabled(false);
                                                errorStr = "store_time";

                                                handleDoorDashError();
                                            } else {
                                                btn_confirm_time_submit.getBackground().setColorFilter(localButtonBackgroundColor, PorterDuff.Mode.SRC_IN);
                                                btn_confirm_time_submit.setEnabled(true);
                                            }
                                        } else {
                                            handleDoorDashError();
                                        }
                                    }
                                });
                            }
                    }

                    // Refreshes the ASAP label from the committed indices, clamping them if the
                    // calendar has shrunk.
                    setAsapButtonText();
                }
            }
        });

        // Confirming takes the same route as the ASAP button; for "doordash" the button may
        // already have been disabled because the estimated time is outside opening hours.
        btn_confirm_time_submit.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                if (!AccessUtility.checkInternetConnection(OrderTimeActivity.this)) {
                    AlertDialog.Builder builder1= new AlertDialog.Builder(OrderTimeActivity.this);
                    builder1.setTitle("No Internet Connection");
                    builder1.setMessage("Please verify you have an active internet connection and try again.")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder1.create();
                    alert.show();
                    Button nbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                    nbutton.setTextColor(Color.BLACK);
                } else {
                    if (SelectFoodActivity.sendBackToTime) {
                        SelectFoodActivity.sendBackToTime = false;
                        launchSummaryPayActivity();
                    } else {
                        launchMenuActivity();
                    }
                }
            }
        });
    }

    /**
     * Only the X area dismisses the banner; marking the banner as shown keeps it from reappearing
     * when this or a later screen opens.
     */
    private void bannerClickListener () {
        relativeLayout_banner_cancel.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                OrderTypeActivity.urgentMsgBannerShown= true;
                Banner.getInstance().dismissBanner();
            }
        });
    }

    /**
     * Binds both spinners to OrderTypeActivity.futureCalendarDays and futureCalendarTimes as built
     * by buildFutureCalendar, so it must run on the UI thread after those arrays are filled.
     * Choosing a day rebuilds the time array and adapter from that day's slots, while choosing a
     * time only records its index. An entry equal to "Select" prompts the customer instead of
     * counting as a choice.
     */
    private void setupSpinners () {
        ArrayList<String> pickupDayList= new ArrayList<>();
        Boolean foundFirstDate= false;
        ArrayList<CustomObjects.PickupDay> listPickupDays= OrderTypeActivity.futureCalendar;

        // The initial time list holds the first day's slots, matching futureCalendarTimes as set
        // in buildFutureCalendar.
        orderTimeListAdapter= new ArrayAdapter<String >(this, R.layout.spinner_large_text, OrderTypeActivity.futureCalendarTimes);
        orderDayListAdapter= new ArrayAdapter<String >(this, R.layout.spinner_large_text, OrderTypeActivity.futureCalendarDays);

        orderTimeListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        orderDayListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        pickup_time_button.setAdapter(orderTimeListAdapter);
        pickup_time_button.setBackgroundColor(Color.TRANSPARENT);
        pickup_time_button.setVisibility(View.VISIBLE);

        pickup_day_button.setAdapter(orderDayListAdapter);
        pickup_day_button.setBackgroundColor(Color.TRANSPARENT);
        pickup_day_button.setVisibility(View.VISIBLE);

        pickup_time_button.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String text = OrderTypeActivity.futureCalendarTimes[i].toString();
                // timeColIdx is recorded even for a "Select" entry; only timeSelected tells a real
                // choice apart.
                timeColIdx= i;

                if (text.equals("Select")) {
                    showAlert("Uh Oh", "Please select a pickup time.");
                } else {
                    timeSelected= true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        pickup_day_button.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String text = OrderTypeActivity.futureCalendarDays[i];
                // dayColIdx changes immediately, before save, and cancel restores it from
                // origDayColIdx.
                dayColIdx= i;
                ArrayList<CustomObjects.PickupDay> listPickupDays= OrderTypeActivity.futureCalendar;

                if (text.equals("Select")) {
                    showAlert("Uh Oh", "Please select a pickup day.");
                } else {
                    ArrayList<String> updatedList= new ArrayList<>();
                    ArrayList<CustomObjects.OrderAvailTime> availTimes= new ArrayList<>();
                    // The time array is replaced with this day's slot labels and a fresh adapter
                    // is set, so from here on time indices refer to the newly chosen day.
                    availTimes= listPickupDays.get(i).getAvailableTimes();
                    updatedList= getAvailTimeStr(availTimes);
                    OrderTypeActivity.futureCalendarTimes= updatedList.toArray(new String[0]);

                    orderTimeListAdapter= new ArrayAdapter<String >(OrderTimeActivity.this, R.layout.spinner_large_text, OrderTypeActivity.futureCalendarTimes);
                    orderTimeListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    pickup_time_button.setAdapter(orderTimeListAdapter);

                    // Picking a day counts as a selection even before a time is chosen, which lets
                    // save accept that day's first slot.
                    timeSelected=true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Copies each slot's display label in list order, so a spinner position equals the slot's
     * index in getAvailableTimes(); an empty list gives no choices.
     */
    private ArrayList<String> getAvailTimeStr (ArrayList<CustomObjects.OrderAvailTime> list) {
        ArrayList<String> listStr= new ArrayList<>();

        for (CustomObjects.OrderAvailTime oat :list) {
            listStr.add(oat.getStr());
        }

        return listStr;
    }

    /**
     * Reads sDate as wall-clock text in oldZone and writes the same instant in newZone with the
     * same pattern; with pattern "HH:mm", "12:00" read as UTC becomes "07:00" in a zone five hours
     * behind. sdf is left set to newZone, and input that cannot be parsed gives an empty string.
     */
    private String returnDiffTimeZone(SimpleDateFormat sdf, String sDate, TimeZone oldZone, TimeZone newZone) {
        Date originalDate = null;
        String dateinNewZone= "";

        try {
            sdf.setTimeZone(oldZone);
            originalDate = sdf.parse(sDate);

            sdf.setTimeZone(newZone);
            dateinNewZone= sdf.format(originalDate.getTime());

            return dateinNewZone;
        } catch (ParseException e) {
            return dateinNewZone;
        }
    }

    //ARG: gmtCalendar
    private ArrayList<CustomObjects.PickupDay> setAvailableTimes (Calendar calObj, Boolean isDelivery) {
        // Builds one PickupDay for each opening period that still has bookable slots, starting
        // from now, or for "doordash" from the estimated time in selectedDate. calObj serves only
        // for time arithmetic. The first slot is now rounded up to a 5-minute mark, plus lead time
        // and any order-size buffer, and may be pushed later by the cart's lockout. Pickup slots
        // step by 5 minutes and skip booked times; delivery slots are windows of delRangeWidth
        // minutes and skip windows already holding deliveryCap bookings.
        Date currTime= new Date();
        ArrayList<CustomObjects.PickupDay> availTimes= new ArrayList<>();

        // date_format labels each day in the device locale; dayFormat is fixed to US English so
        // that weekday names can be compared with the lockout day.
        SimpleDateFormat date_format= new SimpleDateFormat("E, MMM d"), dayFormat = new SimpleDateFormat("E", Locale.US);
        String tz_chck= OrderTypeActivity.selectedOrderType.getHourSet().getTimeZoneAbb();
        // The store's abbreviation is turned into a zone ID by
        // SummaryAndPayActivity.getStoreTimeZone; an empty or "null" abbreviation is passed on
        // unchanged.
        String storeTimeZoneStr= (tz_chck != null && !tz_chck.equals("null") && !tz_chck.equals("")) ? SummaryAndPayActivity.getStoreTimeZone(tz_chck) : tz_chck;
        String userTimeZone= TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT, Locale.US);

        // The device zone's standard-time short name is compared with the store abbreviation. A
        // mismatch only triggers a warning, and nothing below changes because of it.
        if (tz_chck != null && !tz_chck.equals(userTimeZone)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAlert("Uh Oh", "Your local time zone doesn't match the store's time zone: (" + tz_chck + ").");
                }
            });
        }

        // calendar in the store's time zone, used for the weekday check
        Calendar storeCal= Calendar.getInstance();
        // TimeZone.getTimeZone falls back to GMT for an ID it does not recognise, so a bad store
        // zone shifts the weekday check instead of failing.
        storeCal.setTimeZone(TimeZone.getTimeZone(storeTimeZoneStr));

        // sdfS renders instants as UTC text, the form in which the avoid-time lists are matched or
        // parsed.
        SimpleDateFormat sdfS= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdfS.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Prep time in minutes from the location. It becomes the lead time added to the first slot
        // and to the start of each later period.
        Integer prepTimeInt= Integer.parseInt((String) OrderTypeActivity.currLocation.get("prepTime"));

        // For "doordash", slots start from DeliveryInfoActivity.selectedDate, which the estimate
        // set, with a fixed 5-minute lead.
        if (OrderTypeActivity.selectedOrderType.getOrderType().equals("doordash")) {
            prepTimeInt = 5;
            currTime = DeliveryInfoActivity.selectedDate;
        }

        String additionalDelTim= (String) OrderTypeActivity.currLocation.get("addlDelTime");
        String deliveryCapStr= (String) OrderTypeActivity.currLocation.get("deliveryCap");
        String delRangeWidth_s= (String) OrderTypeActivity.currLocation.get("delRangeWidth");

        // Slot step in minutes, used both to round the start up and to move past unavailable
        // slots.
        final Integer increments= 5;
        // Defaults of no extra offset and at most 3 bookings per window; they are overridden below
        // only for delivery.
        Integer deliveryOffset= 0, deliveryCap= 3;
        // width of a delivery window in minutes
        Integer delRangeWidth= 60;
        ArrayList<List<Date>> timePeriods = OrderTypeActivity.selectedOrderType.getHourSet().getTimePeriods();

        if (isDelivery) {
            // The zone's average delivery time is loaded only while
            // DeliveryInfoActivity.deliveryTime is still 0, and it stays 0 if the zone gives no
            // value.
            if (DeliveryInfoActivity.deliveryTime == 0 && !MapsActivity.deliveryZone.isEmpty()) {
                String AvgDelivery= (String) MapsActivity.deliveryZone.get("AvgDeliveryTime");

                if (!AvgDelivery.equals("null") && !AvgDelivery.equals("")) {
                    DeliveryInfoActivity.deliveryTime= Integer.valueOf(AvgDelivery);
                }
            }

            if (additionalDelTim != null && !additionalDelTim.equals("") && !additionalDelTim.equals("null")) {
                deliveryOffset = Integer.parseInt(additionalDelTim);
            } else {
                deliveryOffset = 0;
            }

            if (deliveryCapStr != null && !deliveryCapStr.equals("") && !deliveryCapStr.equals("null")) {
                deliveryCap= Integer.parseInt(deliveryCapStr);
            } else {
                deliveryCap= 3;
            }

            if (delRangeWidth_s != null && !delRangeWidth_s.equals("") && !delRangeWidth_s.equals("null")) {
                delRangeWidth= Integer.parseInt(delRangeWidth_s);
            } else {
                delRangeWidth= 60;
            }
        } // end isDelivery if

        // Delivery lead time adds travel time and offset to prep: prep 20, delivery 25 and offset
        // 10 give 55 minutes.
        if (isDelivery) {
            prepTimeInt= prepTimeInt + DeliveryInfoActivity.deliveryTime + deliveryOffset;
        }

        // Picks the first period, in list order, that is open now or has yet to open. Periods that
        // have already closed are skipped, and if none is left the result is empty.
        List<Date> currPeriod= new ArrayList<>();
        for (List<Date> period : timePeriods) {
            // Operator precedence groups this as (start <= now && now < end) || now < start.
            if ((currTime.after(period.get(0)) || currTime.equals(period.get(0))) && currTime.before(period.get(1)) || currTime.before(period.get(0))) {
                currPeriod= period;
                break;
            }
        }

        if (currPeriod.size() > 0) {
            // Later periods are processed only from this index onward, so closed earlier periods
            // never produce slots.
            Integer primary_idx= timePeriods.indexOf(currPeriod);
            Date startTime;
            //if the store has NOT opened yet, times just increment from store open time...

            if (currTime.before(currPeriod.get(0))) {
                // Before opening time, slots count from the opening time without rounding.
                startTime= currPeriod.get(0);
            } else {
                // Rounds up to the next 5-minute mark, moving a full step when already on one:
                // 12:03 becomes 12:05, and 12:05:30 becomes 12:10:30 (the seconds are cleared
                // next).
                calObj.setTime(currTime);

                Integer currMins = calObj.get(Calendar.MINUTE);
                Integer divideMins = currMins % increments;

                if (divideMins > 0) {
                    Integer adjustedMins = (increments - divideMins);
                    calObj.add(Calendar.MINUTE, adjustedMins);
                    startTime = calObj.getTime();
                } else {
                    calObj.add(Calendar.MINUTE, increments);
                    startTime = calObj.getTime();
                } //end increment if
            } //end currTime if

            // Drops leftover seconds so that slot labels and avoid-time strings land on whole
            // minutes: 12:05:40 becomes 12:05:00.
            calObj.setTime(startTime);
            Integer currSeconds= calObj.get(Calendar.SECOND);

            if (currSeconds > 0) {
                calObj.setTime(startTime);
                calObj.add(Calendar.SECOND, -currSeconds);
                startTime= calObj.getTime();
            } //end currSeconds if

            calObj.setTime(startTime);
            // newOpenTime is the rounded start plus the lead time; for example, 12:05 plus 20
            // minutes is 12:25.
            calObj.add(Calendar.MINUTE, prepTimeInt);

            Date newOpenTime= calObj.getTime();
            Date newerOpenTime= newOpenTime; //added for hi-traffic if

            // The order-size buffer is reset to 0 and recomputed on every build, so
            // getDoorDashEstimate always adds the latest value to its pickup time.
            dlrLO_currBuffer = 0;
            // Applies only when the cart has items and both location settings are positive.
            if (MapsActivity.finalOrderArray.size() > 0 && dlrLO > 0 && dlrLO_timeBuff > 0) {
                Double roughTotal = 0.00;
                roughTotal = calculateRoughTotal();

                if (roughTotal > dlrLO) {
                    // Each whole multiple of the threshold adds dlrLO_timeBuff minutes: with a
                    // threshold of 200, a total of 450 gives 2 multiples, and a 10-minute step
                    // makes a 20-minute buffer.
                    Double extraTimeIncrement = (double) (long) (roughTotal / dlrLO), tempValue = 0.00;

                    tempValue = extraTimeIncrement * dlrLO_timeBuff;
                    dlrLO_currBuffer = tempValue.intValue();

                    calObj.setTime(newOpenTime);
                    calObj.add(Calendar.MINUTE, dlrLO_currBuffer);
                    newerOpenTime = calObj.getTime();

                    // Keeps the buffered time from ever being earlier than newOpenTime.
                    if (!newerOpenTime.after(newOpenTime)) {
                        newerOpenTime = newOpenTime;
                    }
                } //end roughTotal > dlrLO
            } //end dlrLO if

            // Each period from the current one onward becomes a candidate day.
            for (int curr_period=0; curr_period < timePeriods.size(); curr_period++) {
                List<Date> tPeriod = timePeriods.get(curr_period);

                if (curr_period >= primary_idx) {
                    // openTimeLimit is one second past closing, so a slot exactly at closing still
                    // passes the before() test.
                    calObj.setTime(tPeriod.get(1));
                    calObj.add(Calendar.SECOND, 1);

                    Date openTimeLimit = calObj.getTime();
                    Date newOpenDate;

                    // The current period, and any later period already open by newerOpenTime, use
                    // the buffered start. Periods that open later start at opening plus lead time,
                    // without the order-size buffer: a period opening at 17:00 with 20 minutes of
                    // prep starts at 17:20.
                    if (curr_period == primary_idx || !tPeriod.get(0).after(newerOpenTime)) {
                        newOpenDate = newerOpenTime;
                    } else {
                        calObj.setTime(tPeriod.get(0));
                        calObj.add(Calendar.MINUTE, prepTimeInt);
                        newOpenDate = calObj.getTime();
                    } //end tPeriod[0] if

                    // A lockout day limits the calendar to periods whose starting slot falls on
                    // that weekday in the store's zone.
                    if (!MapsActivity.maxLockoutPeriod.getLockOutDay().equals("")) {
                        String currDay = "";
                        Integer currDayNumber = 0;

                        storeCal.setTime(newOpenDate);
                        // DAY_OF_WEEK runs from 1 (Sunday) to 7. Subtracting and then adding 1
                        // indexes getWeekdays(), whose entry 1 is "Sunday", so a match needs the
                        // stored day as a lowercase full English name such as "friday".
                        currDayNumber = storeCal.get(Calendar.DAY_OF_WEEK)-1;

                        currDay = (dayFormat.getDateFormatSymbols().getWeekdays())[currDayNumber+1];

                        if (!currDay.toLowerCase().equals(MapsActivity.maxLockoutPeriod.getLockOutDay())) {
                            continue; //only the lockout weekday is returned
                        }
                    } //end lockout_day if

                    Date slotTime;
                    // Lockout minutes push the first slot to newerOpenTime plus the lockout,
                    // unless the period's own start is later. With 12:25 and a 60-minute lockout
                    // the first slot is 13:25, while a period starting at 17:20 keeps 17:20.
                    if (MapsActivity.maxLockoutPeriod.getTotalMinutes() > 0) {
                        Integer lockoutRollout= MapsActivity.maxLockoutPeriod.getTotalMinutes().intValue();

                        calObj.setTime(newerOpenTime);
                        calObj.add(Calendar.MINUTE, lockoutRollout);
                        slotTime = calObj.getTime();

                        if (!newOpenDate.before(slotTime)) slotTime= newOpenDate;
                    } else {
                        slotTime= newOpenDate;
                    } //end lockout minutes if

                    // The day label and the open and close times come from the period itself, not
                    // from the first slot.
                    CustomObjects.PickupDay pd= new CustomObjects.PickupDay();
                    pd.setOpenTime(tPeriod.get(0));
                    pd.setCloseTime(tPeriod.get(1));
                    pd.setDayDesc(date_format.format(tPeriod.get(0)));
                    ArrayList<CustomObjects.OrderAvailTime> avTimes = new ArrayList<>();

                    // Guards the do-while, which would otherwise emit one slot even when the start
                    // is already past closing.
                    if (slotTime.before(openTimeLimit)) {
                        do {
                            CustomObjects.OrderAvailTime oat = new CustomObjects.OrderAvailTime();
                            String availTimeStr = sdfS.format(slotTime);

                            // Delivery windows run from the slot to the slot plus delRangeWidth,
                            // and the midpoint is stored as the delivery time.
                            if (isDelivery) {
                                calObj.setTime(slotTime);
                                calObj.add(Calendar.MINUTE, 0);
                                Date rangeStart = calObj.getTime();

                                calObj.setTime(slotTime);
                                // Integer division: a 45-minute width puts the midpoint 22 minutes
                                // in.
                                calObj.add(Calendar.MINUTE, delRangeWidth / 2);
                                Date rangeMid = calObj.getTime();

                                calObj.setTime(slotTime);
                                calObj.add(Calendar.MINUTE, delRangeWidth);
                                Date rangeEnd = calObj.getTime();

                                sdfS.format(rangeMid);

                                // deliveries already booked inside this window
                                ArrayList<String> bookedInRange = new ArrayList<>();
                                // Counts booked delivery times strictly inside the window; times
                                // on the endpoints do not count, and entries that cannot be parsed
                                // are only logged.
                                for (int avoidIdx = 0; avoidIdx < MapsActivity.glblDeliveryAvoidTimes.size(); avoidIdx++) {
                                    String avoidStr = MapsActivity.glblDeliveryAvoidTimes.get(avoidIdx);
                                    try {
                                        Date avoidDate = sdfS.parse(avoidStr);
                                        boolean isBefore = avoidDate.before(rangeEnd);
                                        boolean isAfter = avoidDate.after(rangeStart);

                                        if (isBefore && isAfter) {
                                            bookedInRange.add(avoidStr);
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // A full window is skipped by one 5-minute step rather than a
                                // whole window, so the next try overlaps it. The continue jumps to
                                // the loop test, which ends the period once past closing.
                                if (bookedInRange.size() >= deliveryCap) {
                                    calObj.setTime(slotTime);
                                    calObj.add(Calendar.MINUTE, increments);
                                    slotTime = calObj.getTime();
                                    continue;
                                }

                                // A window's midpoint may reach closing time but not pass it. With
                                // closing at 22:00 and a width of 60, a 21:30 slot (midpoint
                                // 22:00) is kept, while 21:35 ends the period.
                                if (rangeMid.after(openTimeLimit)) {
                                    break;
                                }

                                // Labels use the device's default zone and show AM/PM only on the
                                // end time, as in "12:25 - 1:25 PM".
                                SimpleDateFormat storeTimeTextFormat = new SimpleDateFormat("h:mm");
                                SimpleDateFormat storeTimeTextFormat1 = new SimpleDateFormat("h:mm a");

                                oat.setStr(storeTimeTextFormat.format(rangeStart.getTime()) + " - " + storeTimeTextFormat1.format(rangeEnd.getTime()));
                                oat.setDateObj(rangeMid); //delivery time is the middle of the window

                                // Accepted windows are laid end to end: a window at 12:25 with
                                // width 60 is followed by a try at 13:25.
                                calObj.setTime(rangeStart);
                                calObj.add(Calendar.MINUTE, delRangeWidth);
                                slotTime = calObj.getTime();
                            } else {
                                // A pickup slot is skipped when its exact UTC "yyyy-MM-dd
                                // HH:mm:ss" text is in the avoid list.
                                if (MapsActivity.glblAvoidTimes.contains(availTimeStr)) {
                                    calObj.setTime(slotTime);
                                    calObj.add(Calendar.MINUTE, increments);
                                    slotTime = calObj.getTime();
                                    continue;
                                }

                                oat.setStr(new SimpleDateFormat("h:mm a").format(slotTime));
                                oat.setDateObj(slotTime);

                                // Pickup slots follow each other every 5 minutes: 12:25, 12:30,
                                // 12:35.
                                calObj.setTime(slotTime);
                                calObj.add(Calendar.MINUTE, increments); //adds 5 minute slots
                                slotTime = calObj.getTime();
                            } //end if/else isDelivery

                            avTimes.add(oat);
                        } while (slotTime.before(openTimeLimit));
                    } //end prevents continued adjustment after crossing store close for day...

                    // Periods without slots are dropped, so futureCalendar indexes do not line up
                    // with timePeriods indexes.
                    if (avTimes.size() > 0) {
                        pd.setAvailableTimes(avTimes);
                        availTimes.add(pd);
                    } //end if
                }
            } //end timePeriods for LOOP
        } //end currPeriod.size()
        return availTimes;
    } //close function

    /**
     * Estimates the cart value from unit prices alone. An item with a positive unit price adds
     * that price, while an item priced 0 adds its selected modifiers plus one level of their
     * selected sub-modifiers. The result feeds both the order-size buffer and the estimate's
     * order_value.
     */
    private Double calculateRoughTotal () {
        Double runningTotal= 0.00;

        for (int ridx=0; ridx < MapsActivity.finalOrderArray.size(); ridx++) {
            ArrayList<CustomObjects.MenuItem> orderArray= MapsActivity.finalOrderArray.get(ridx);
            for (int midx=0; midx < orderArray.size(); midx++) {
                CustomObjects.MenuItem mi= orderArray.get(midx);
                Double baseAmt= mi.getPrice_per_unit();

                // Modifiers count only when the item itself has no positive price.
                if (baseAmt > 0.00) {
                    runningTotal+= baseAmt;
                } else {
                    ArrayList<CustomObjects.OptionSet> os_array= mi.getOption_sets();
                    for (CustomObjects.OptionSet os : os_array) {
                        ArrayList<CustomObjects.Modifier> m_array = os.getModifier_group().getModifiers();
                        for (CustomObjects.Modifier m : m_array) {
                            os.getModifier_group().getHasMenuItems();
                            HashMap<String, CustomObjects.OptionSet> hashreturn = new HashMap<>();
                            Boolean isChecked = m.getSelected();

                            if (!isChecked) {
                            } else {
                                // A quantity-type set with a quantity above 1 multiplies, so 3 at
                                // 1.50 adds 4.50; a quantity of 1 falls through to the
                                // single-price rules.
                                if (os.getIsQuant() && m.getQuantity() > 1) {
                                    Integer qty = m.getQuantity();
                                    runningTotal+= (m.getPrice_per_unit() * qty);
                                } else {
                                    // With price levels, the modifier's quantity selects the level
                                    // by index, so a quantity of 2 adds the price at index 2 of
                                    // getPrice_levels().
                                    if (m.getHasPriceLevels() && m.getQuantity() > 0) {
                                        ArrayList<CustomObjects.PriceLevel> pls_array= m.getPrice_levels();
                                        CustomObjects.PriceLevel pls= pls_array.get(m.getQuantity());
                                        runningTotal+= pls.getPrice_per_unit();
                                    } else {
                                        runningTotal+= m.getPrice_per_unit();
                                    }
                                }

                                // Sub-option sets apply the same three pricing rules to their
                                // selected modifiers, one level deep.
                                if (m.getHasSubOptionSets()) {
                                    ArrayList<CustomObjects.OptionSet> os_subarray = m.getOption_sets();

                                    for (CustomObjects.OptionSet os1 : os_subarray) {
                                        ArrayList<CustomObjects.Modifier> m_subarray = os1.getModifier_group().getModifiers();

                                        for (CustomObjects.Modifier m1 : m_subarray) {
                                            if (m1.getSelected()) {
                                                if (os1.getIsQuant() && m1.getQuantity() > 1) {
                                                    Integer qty = m1.getQuantity();
                                                    runningTotal+= (m1.getPrice_per_unit() * qty);
                                                } else {
                                                    if (m1.getHasPriceLevels() && m1.getQuantity() > 0) {
                                                        ArrayList<CustomObjects.PriceLevel> pls_array = m1.getPrice_levels();
                                                        CustomObjects.PriceLevel pls = pls_array.get(m1.getQuantity());
                                                        runningTotal+= pls.getPrice_per_unit();
                                                    } else {
                                                        runningTotal+= m1.getPrice_per_unit();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } //end checked if
                        }
                    } // end OptionSet for loop
                } //end else; baseAmt is less than or equal to 0...
            }
        }

        return runningTotal;
    }

    /**
     * Posts an estimate request for the current store and delivery address, then reports through
     * callback whether it produced a usable reply. On success it stores the reply's delivery time,
     * rounded by convertEstimateToUserTime, in DeliveryInfoActivity.selectedDate. On a field error
     * it keeps the first error code in errorStr for handleDoorDashError. The progress dialog is
     * shown here and hidden when the reply arrives.
     */
    private void getDoorDashEstimate (Boolean calcTimeFlag, final SummaryAndPayActivity.Callback callback) {
        showDialog();
        HashMap<String,String> post_data = new HashMap<String, String>();
        HashMap<String, CustomObjects.OptionSet> hashreturn = new HashMap<>();
        String d_url= "https://www.ordering-portal.example/apiSecure/index.php/api/requestToDoorDash";
        JSONObject from_address= new JSONObject();
        JSONObject to_address= new JSONObject();

        // The store is identified by the location's ntwkid, which is sent again as
        // external_store_id.
        post_data.put("newtIndy", (String) OrderTypeActivity.currLocation.get("ntwkid"));
        post_data.put("action", "estimate");
        post_data.put("fromAndroid", "1");
        try {
            // Both addresses are sent as JSON text with street, city, state and zip_code; a
            // JSONException here is only logged.
            from_address.put("street", (String) OrderTypeActivity.currLocation.get("businesslocation"));
            from_address.put("city", (String) OrderTypeActivity.currLocation.get("City"));
            from_address.put("state", (String) OrderTypeActivity.currLocation.get("StateAbb"));
            from_address.put("zip_code", (String) OrderTypeActivity.currLocation.get("businessZip"));

            to_address.put("street", (String) DeliveryInfoActivity.currAddress.get("dAddress"));
            to_address.put("city", (String) DeliveryInfoActivity.currAddress.get("dCity"));
            to_address.put("state", (String) DeliveryInfoActivity.currAddress.get("dState"));
            to_address.put("zip_code", (String) DeliveryInfoActivity.currAddress.get("dZip"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        post_data.put("pickup_address", from_address.toString());
        post_data.put("dropoff_address", to_address.toString());

        Double orderValue= 0.00;
        orderValue= calculateRoughTotal() ;

        // A cart estimate that is not positive is replaced by the fixed value "1999".
        if (orderValue > 0) post_data.put("order_value", orderValue.toString()); else post_data.put("order_value", "1999");

        // calcTimeFlag true measures the pickup time from now; false measures it from the date the
        // customer picked.
        Date prepTimeDate= new Date();
        if (!calcTimeFlag) prepTimeDate= DeliveryInfoActivity.selectedDate;

        // The lead time defaults to 15 minutes without a prepTime entry, and the current
        // order-size buffer is added, so prep 20 plus a 10-minute buffer asks for pickup 30
        // minutes out.
        Integer forceLdTime= 15;

        if ((OrderTypeActivity.currLocation.containsKey("prepTime") && OrderTypeActivity.currLocation.get("prepTime") != null)) {
            forceLdTime = Integer.parseInt((String) OrderTypeActivity.currLocation.get("prepTime"));
        }

        if (dlrLO_currBuffer > 0) {
            forceLdTime+= dlrLO_currBuffer;
        }

        Calendar c= Calendar.getInstance();

        c.setTime(prepTimeDate);
        c.add(Calendar.SECOND, forceLdTime * 60);

        Date ld_date= c.getTime();
        // ISO8601Utils.format writes the instant in UTC as ISO 8601 text.
        post_data.put("pickup_time", ISO8601Utils.format(ld_date));
        post_data.put("external_business_name", "Example Restaurant");
        post_data.put("external_store_id", (String) OrderTypeActivity.currLocation.get("ntwkid"));

        WebServiceCalls.callToAPI(d_url, post_data, new WebServiceCalls.VolleyCallback(){
            public void onReturn(String ServerResponse) {
                hideDialog();
                try {
                    // The reply is kept in the static jObject. Only a msg of "success" is
                    // inspected further; any other msg, or a reply that cannot be parsed, reports
                    // failure.
                    jObject= new JSONObject(ServerResponse);
                    if (jObject.getString("msg").equals("success")) {
                        HashMap<String, Object> jObjReturn= SummaryAndPayActivity.breakJsonObject(new JSONObject(jObject.getString("result")));

                        // Only the first field error's "error" value is kept, since that is the
                        // code handleDoorDashError switches on.
                        if (jObjReturn.containsKey("field_errors")) {
                            ArrayList<HashMap<String, String>> m_data= (ArrayList<HashMap<String, String>>) jObjReturn.get("field_errors");
                            String estimateErr= "";
                            HashMap<String, String> mm= new HashMap<>();

                            if (m_data != null && m_data.size() > 0) {
                                mm = m_data.get(0);

                                if (mm.get("error") != null) {
                                    estimateErr = mm.get("error");
                                    errorStr= estimateErr;
                                }
                            }
                            callback.onReturn(false);
                        } else {
                            String deliveryTime = (String) jObjReturn.get("delivery_time");

                            // A missing or "null" delivery_time still reports success and leaves
                            // selectedDate as it was.
                            if (deliveryTime != null && !deliveryTime.equals("null") && !deliveryTime.equals("")) {
                                DeliveryInfoActivity.selectedDate= convertEstimateToUserTime(deliveryTime);
                            }
                            callback.onReturn(true);
                        }
                    } else {
                        callback.onReturn(false);
                    }
                } catch (JSONException err) {
                    System.out.println(err);
                    callback.onReturn(false);
                }
            }
        });
    }

    /**
     * Parses the ISO 8601 delivery time, rounds it up to the next 5-minute mark in UTC, and sets
     * estimateStr to a label in the device zone. A time already on a mark is left as is, seconds
     * included: 18:42:30 becomes 18:45:00, while 18:45:30 stays. On a parse failure the current
     * time is returned and estimateStr is left untouched.
     */
    private Date convertEstimateToUserTime (String deliveryTime) {
        Date converted_doordash_time= new Date();
        Calendar c= Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("UTC"));
        Integer increments= 5;
        String deliveryTimeStr= "";

        SimpleDateFormat dateFormat= new SimpleDateFormat("EEE, MMM dd 'at' hh:mm a");
        dateFormat.setTimeZone(TimeZone.getTimeZone(Calendar.getInstance().getTimeZone().getID()));

        try {
            converted_doordash_time= ISO8601Utils.parse(deliveryTime, new ParsePosition(0));
            c.setTime(converted_doordash_time);
            Integer currMins = c.get(Calendar.MINUTE);
            Integer divideMins = currMins % increments;

            if (divideMins != 0) {
                Integer adjustedMins = (increments - divideMins);

                c.setTime(converted_doordash_time);
                c.add(Calendar.MINUTE, adjustedMins);
                converted_doordash_time = c.getTime();

                //adjust for seconds here:
                Integer currSeconds = c.get(Calendar.SECOND);
                if (currSeconds > 0) {
                    c.setTime(converted_doordash_time);
                    c.add(Calendar.SECOND, -currSeconds);
                    converted_doordash_time = c.getTime();
                }
            } //end divideMins if

            deliveryTimeStr = dateFormat.format(converted_doordash_time.getTime());
            estimateStr= deliveryTimeStr;
        } catch (ParseException e){
            e.printStackTrace();
        }
        return converted_doordash_time;
    }

    /**
     * Recomputes the bookable days and publishes them through OrderTypeActivity's static
     * futureCalendar, futureCalendarDays and futureCalendarTimes. It may run on a background
     * thread, so the dialog text, spinners and labels are all updated through runOnUiThread.
     * Delivery windows are used for the "delivery" type or for any type whose getDelivery() is
     * true.
     */
    private void buildFutureCalendar () {
        runOnUiThread(new Runnable() {
            public void run() {
                mDialog.setMessage("Calculating times...");
            }
        });
        showDialog();

        Boolean calcDelivery= false;
        if (OrderTypeActivity.selectedOrderType.getOrderType().equals("delivery") || OrderTypeActivity.selectedOrderType.getDelivery()) calcDelivery= true;

        // Clearing empties the previous list object for anything still holding it, before the
        // field is pointed at the new list.
        OrderTypeActivity.futureCalendar.clear();
        // A UTC calendar serves as setAvailableTimes' scratch calendar, so its 5-minute rounding
        // follows UTC minutes.
        Calendar gmtCalendar= Calendar.getInstance();
        gmtCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        Integer currDateSlot= 0;

        OrderTypeActivity.futureCalendar= setAvailableTimes(gmtCalendar, calcDelivery);

        if (OrderTypeActivity.futureCalendar.size() > 0) {
            // Day labels are copied in calendar order, so day position i in the spinner is
            // futureCalendar index i.
            OrderTypeActivity.futureCalendarDays = new String[OrderTypeActivity.futureCalendar.size()];

            for (Integer idx = 0; idx < OrderTypeActivity.futureCalendar.size(); idx++) {
                OrderTypeActivity.futureCalendarDays[currDateSlot] = OrderTypeActivity.futureCalendar.get(currDateSlot).getDayDesc();
                currDateSlot++;
            }

            currDateSlot = 0;

            // The time spinner starts with the first day's slot labels; toArray fills the
            // pre-sized array when the sizes match.
            OrderTypeActivity.futureCalendarTimes = new String[OrderTypeActivity.futureCalendar.get(currDateSlot).getAvailableTimes().size()];
            ArrayList<String> availTimes = new ArrayList<>();
            ArrayList<CustomObjects.OrderAvailTime> oat = new ArrayList<>();

            availTimes = getAvailTimeStr(OrderTypeActivity.futureCalendar.get(currDateSlot).getAvailableTimes());
            OrderTypeActivity.futureCalendarTimes = availTimes.toArray(OrderTypeActivity.futureCalendarTimes);
        } else {
            // No slots: the spinners get no days or times from an earlier build.
            OrderTypeActivity.futureCalendarDays = new String[0];
            OrderTypeActivity.futureCalendarTimes = new String[0];
        }

        runOnUiThread(new Runnable() {
            public void run() {
                // Spinner setup must follow the array rebuild; setTitles then posts
                // setAsapButtonText to refresh the label.
                setupSpinners(); //visually renders...
                setTitles(false);
            }
        });

        hideDialog();
    }

    /**
     * Shows the selected slot (the first one after a fresh build) on the ASAP button and, except
     * for "doordash", makes it the selected date. When there are no slots at all, it explains why
     * and sends the customer back to choose an order type.
     */
    private void setAsapButtonText () {
        if (OrderTypeActivity.futureCalendar.size() > 0) {
            // Indices are clamped because a rebuild can shrink the calendar below a stored static
            // index: a timeColIdx of 8 on a day with 5 slots falls back to 0.
            if (dayColIdx >= OrderTypeActivity.futureCalendar.size()) dayColIdx= 0;
            if (timeColIdx >= OrderTypeActivity.futureCalendar.get(dayColIdx).getAvailableTimes().size()) timeColIdx= 0;

            Date slotTime = OrderTypeActivity.futureCalendar.get(dayColIdx).getAvailableTimes().get(timeColIdx).getDateObj();  //don't set selected date for DoorDash, because its already set...

            // For "doordash", selectedDate already holds the estimated delivery time, so it is
            // left alone.
            if (slotTime != null && !OrderTypeActivity.selectedOrderType.getOrderType().equals("doordash")) DeliveryInfoActivity.selectedDate = slotTime;

            String finalText = "";

            SimpleDateFormat date_format = new SimpleDateFormat("E, MMM d");

            // Delivery labels pair the slot's date with its window text, such as "6:45 - 7:45 PM".
            if (OrderTypeActivity.selectedOrderType.getOrderType().equals("delivery")) {
                date_format.applyPattern("E, MMM d");
                finalText= date_format.format(slotTime) + " " + OrderTypeActivity.futureCalendar.get(dayColIdx).getAvailableTimes().get(timeColIdx).getStr();
            } else {
                // "doordash" shows the estimated time itself rather than the slot.
                if (OrderTypeActivity.selectedOrderType.getOrderType().equals("doordash")) {
                    date_format.applyPattern("E, MMM d h:mm a");
                    finalText= date_format.format(DeliveryInfoActivity.selectedDate);
                } else {
                    date_format.applyPattern("E, MMM d h:mm a");
                    finalText= date_format.format(slotTime);
                }
            }

            // Only the first slot of the first day is marked as ASAP.
            if (dayColIdx == 0 && timeColIdx == 0) finalText+= " (ASAP)";

            btn_asap_time.setText(finalText);
            btn_asap_time.setEnabled(true);
            btn_asap_time.setTextColor(getResources().getColor(R.color.defaultBlue));
        } else {
            AlertDialog.Builder builder1= new AlertDialog.Builder(OrderTimeActivity.this);
            String message = "Something went wrong. Please select another order type.";

            // When the cart has items and a lockout or a return from the summary screen is
            // involved, the empty calendar is attributed to the cart. The cart, the lockout and
            // the return flag are all reset before leaving.
            if (MapsActivity.finalOrderArray.size() > 0 && (MapsActivity.maxLockoutPeriod.getTotalMinutes() > 0 || !MapsActivity.maxLockoutPeriod.getLockOutDay().equals("") || SelectFoodActivity.sendBackToTime)) {
                message= "There are items in your cart which are not allowed by the "+ OrderTypeActivity.selectedOrderType.getDispName() +" schedule; your cart will need to be emptied. We apologize for this inconvenience.";

                MapsActivity.finalOrderArray.clear();
                MapsActivity.maxLockoutPeriod = new CustomObjects.LockOutPeriod();
                SelectFoodActivity.sendBackToTime = false;
            }

            builder1.setTitle("Oops");
            builder1.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // OK always returns to the order type screen.
                        launchOrderTypeActivity();
                    }
                });

            AlertDialog alert = builder1.create();
            alert.show();
            Button nbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
            nbutton.setTextColor(Color.BLACK);
        }
    }

    //arg: force update
    private void setTitles (Boolean forceUpdate)  {
        // Fills the header labels only where they are still empty: the order type's display name,
        // and for the address line the delivery address, the curbside vehicle, or a custom type's
        // mapping lines. It then posts the ASAP label refresh and hides the dialog.
        if (order_type_str.equals("")) {
            order_type_str = OrderTypeActivity.selectedOrderType.getDispName();
        }

        if (address_str.equals("")) {
            if (OrderTypeActivity.selectedOrderType.getOrderType().equals("doordash") || OrderTypeActivity.selectedOrderType.getOrderType().equals("delivery")) {
                if (!DeliveryInfoActivity.currAddress.isEmpty()) {
                    address_str = (String) DeliveryInfoActivity.currAddress.get("AddressStr");
                }
            } else {
                if (OrderTypeActivity.selectedOrderType.getOrderType().equals("curbside")) {
                    if (!DeliveryInfoActivity.currVehicle.isEmpty()) {
                        address_str = (String) DeliveryInfoActivity.currVehicle.get("VehicleStr");
                    }
                } else {
                    if (OrderTypeActivity.selectedOrderType.getOrderType().equals("custom")) {
                        if (OrderTypeActivity.selectedOrderType.getMappings().size() > 0) {
                            String finalStr= "";

                            // Each mapping adds one "value: input" line, so mappings Table/12 and
                            // Seats/4 give "Table: 12\nSeats: 4\n".
                            for (Integer idx= 0; idx < OrderTypeActivity.selectedOrderType.getMappings().size(); idx++) {
                                CustomObjects.CotMapping cm= OrderTypeActivity.selectedOrderType.getMappings().get(idx);

                                finalStr+= cm.getValue() + ": " + cm.getUserInput() + "\n";
                            }
                            address_str= finalStr;
                        }
                    }
                } //end if/else
            } //end if/else
        }

        // setAsapButtonText touches views and may show a dialog, so it runs on the UI thread.
        runOnUiThread(new Runnable() {
            public void run() {
                setAsapButtonText();
                hideDialog();
            }
        });

        tV_order_type.setText(order_type_str);
        tV_address.setText(address_str);
    }

    /**
     * Turns errorStr into a customer message, falling back to the generic message when errorStr is
     * empty or unrecognised (an unrecognised code is only printed). It then shows the message; OK
     * finishes the activity, closing this screen.
     */
    private void handleDoorDashError() {
        String dd_err_msg= "We weren't able to get an estimate from DoorDash using the provided information. Please check your address information and try again. If this problem continues, please contact us.";

        if (!errorStr.equals("")) {
            switch (errorStr) {
                case "pickup_address":
                    dd_err_msg= "We weren't able to get an estimate from DoorDash using the provided information. It looks like there may be a problem with the store address. Please contact us so that we can fix this for you.";
                    break;
                case "dropoff_address":
                    dd_err_msg= "We weren't able to get an estimate from DoorDash using the provided information. It looks like there may be a problem with the delivery address. Please check your delivery information and try again. If this problem continues, please contact us.";
                    break;
                // Both time codes share one message.
                case "pickup_time":
                case "delivery_time":
                    dd_err_msg= "We weren't able to get an estimate from DoorDash using the provided information. It looks like there is no DoorDash service currently available at this time. If this problem continues, please contact us.";
                    break;
                // "store_time" is the code this class sets when the estimated time falls outside
                // opening hours.
                case "store_time":
                    dd_err_msg= "We cannot request a DoorDash delivery for the selected time because it is currently outside of the available store hours, and DoorDash orders are not eligible to be placed for the future.";
                    break;
                default:
                    System.out.println(errorStr);
                    break;
            }
        }

        hideDialog();

        final String finalErrorMsg= dd_err_msg;
        runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder1= new AlertDialog.Builder(OrderTimeActivity.this);
                builder1.setTitle("Oops");
                builder1.setMessage(finalErrorMsg)
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            finish();
                        }
                    });

                AlertDialog alert = builder1.create();
                alert.show();
                Button nbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                nbutton.setTextColor(Color.BLACK);
            }
        });
    }

    /**
     * True when selDate lies in any opening period, counting the start but not the end: for a
     * period from 11:00 to 22:00, 22:00 itself is not eligible.
     */
    private Boolean checkDateObjForEligibility(Date selDate) {
        Boolean eligible= false;
        ArrayList<List<Date>> timePeriods = OrderTypeActivity.selectedOrderType.getHourSet().getTimePeriods();

        for (List<Date> period : timePeriods) {
            if ((selDate.after(period.get(0)) || selDate.equals(period.get(0))) && selDate.before(period.get(1))) eligible= true;
        }

        return eligible;
    }

    /**
     * Returning from the payment screen skips the menu; otherwise the menu opens on top and this
     * screen stays in the back stack.
     */
    private void launchMenuActivity () {
        if (OrderTypeActivity.fromPayScreen) {
            launchSummaryPayActivity();
        } else {
            Intent intent = new Intent(this, SelectFoodActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Clears fromPayScreen and finishes this screen before opening the summary, so this screen is
     * not left beneath it.
     */
    private void launchSummaryPayActivity () {
        OrderTypeActivity.fromPayScreen= false;
        finish();
        Intent intent = new Intent(this, SummaryAndPayActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the order type screen without finishing this one.
     */
    private void launchOrderTypeActivity () {
        Intent intent = new Intent(this, OrderTypeActivity.class);
        startActivity(intent);
    }

    /**
     * Opens DeliveryInfoActivity, the screen that back leads to for delivery, doordash, curbside
     * and mapped custom types, without finishing this one.
     */
    private void launchScreenInBetweenActivity () {
        Intent intent = new Intent(this, DeliveryInfoActivity.class);
        startActivity(intent);
    }

    /**
     * Build.VERSION.SDK is the API level as text. From level 6 upward, the first back-key event
     * goes through onBackPressed, and repeats from a held key fall through to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (Integer.parseInt(Build.VERSION.SDK) > 5
            && keyCode == KeyEvent.KEYCODE_BACK
            && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back never just closes the screen; it navigates explicitly through backButtonTapped.
        backButtonTapped();
    }

    /**
     * Going back to pick the order type resets all selection indices to the first slot. Coming
     * from the payment screen, the indices stay and the customer returns to the summary.
     */
    private void backButtonTapped () {
        if (!OrderTypeActivity.fromPayScreen) {
            dayColIdx = 0;
            timeColIdx = 0;
            origDayColIdx = 0;
            origTimeColIdx = 0;

            // Types with a details screen (delivery, doordash, curbside, and custom with mappings)
            // go back there; pickup, custom without mappings and any other type go to the order
            // type screen.
            if (OrderTypeActivity.selectedOrderType.getOrderType().equals("delivery")) {
                launchScreenInBetweenActivity();
            } else {
                if (OrderTypeActivity.selectedOrderType.getOrderType().equals("doordash")) {
                    launchScreenInBetweenActivity();
                } else {
                    if (OrderTypeActivity.selectedOrderType.getOrderType().equals("curbside")) {
                        launchScreenInBetweenActivity();
                    } else {
                        if (OrderTypeActivity.selectedOrderType.getOrderType().equals("pickup")) {
                            launchOrderTypeActivity();
                        } else {
                            if (OrderTypeActivity.selectedOrderType.getOrderType().equals("custom")) {
                                if (OrderTypeActivity.selectedOrderType.getMappings().size() > 0) {
                                    launchScreenInBetweenActivity();
                                } else {
                                    launchOrderTypeActivity();
                                }
                            } else {
                                launchOrderTypeActivity();
                            } //end if/else - custom
                        } //end if/else - pickup
                    } //end if/else - curbside
                } //end if/else - doordash
            } //end if/else - delivery
        } else {
            launchSummaryPayActivity();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The superclass sees the event first, and the home (up) arrow is then handled like back.
        boolean result = super.onOptionsItemSelected(item);
        if (id == android.R.id.home) {
            backButtonTapped();
            result = true;
        }
        return result;
    }

    /**
     * Must run on the UI thread, which is why setAvailableTimes posts its call. The neutral button
     * exists only after show(), so its colour is set afterwards.
     */
    private void showAlert (String title, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(OrderTimeActivity.this).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);

        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
            new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

        alertDialog.show();
        Button nbutton = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        nbutton.setTextColor(Color.DKGRAY);
    }

    /**
     * Posting through runOnUiThread lets background code call these methods; on the UI thread the
     * call runs at once.
     */
    private void showDialog () {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDialog.show();
            }
        });
    }

    private void hideDialog () {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // hide keeps mDialog for reuse, and onDestroy dismisses it.
                mDialog.hide();
            }
        });
    }
} //end class
