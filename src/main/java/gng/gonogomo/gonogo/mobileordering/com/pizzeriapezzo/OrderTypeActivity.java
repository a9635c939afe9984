/*
 * Shows the order types offered by the chosen restaurant location, lets the customer pick one, and
 * sends them on to the matching screen. onCreate applies server-supplied branding colours and a
 * logo, shows the location's urgent message once, attaches an hours set to each order type, and
 * puts types that fail the hours check back into the list marked closed. A tap is checked against
 * the cart's lockout state and the type's hours. Depending on the type, the screen then fetches
 * delivery zones, saved addresses or saved vehicles before opening the next activity. State passes
 * between screens through static fields here and in MapsActivity, DeliveryInfoActivity,
 * OrderTimeActivity and SummaryAndPayActivity. Back navigation either returns to the payment
 * summary or clears all order state and restarts at MapsActivity.
 */
package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.shasin.notificationbanner.Banner;

import gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo.CustomObjects.CloverTicket;
import gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo.CustomObjects.CustomOrderType;
import gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo.CustomObjects.CustomTender;
import gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo.CustomObjects.HoursSet;
import gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo.CustomObjects.LockOutPeriod;
import gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo.CustomObjects.PickupDay;
import gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo.CustomObjects.Ticket;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderTypeActivity extends AppCompatActivity {
    private ListView listview;
    private RelativeLayout relativeLayout_banner_cancel;
    private TextView tV_order_type;
    private TextView tV_order_type_desc;
    private TextView tV_order_type_avail;
    private TextView tv_warning_title;
    private ProgressDialog mDialog;
    /**
     * Holds no list of its own; every call reads the static orderTypeArray, so it always shows
     * whatever array that field points to at the time.
     */
    private CustomAdapter customAdapter = new CustomAdapter();
    private ImageView mIvnoData;
    private TextView mTvnoData;

    /**
     * These statics outlive any single instance of this screen and carry the customer's choices to
     * the time, delivery and payment screens, which read them directly.
     */
    public static CustomOrderType selectedOrderType = new CustomOrderType();
    public static HashMap<String, Object> currLocation = new HashMap<>();
    public static ArrayList<CustomOrderType> orderTypeArray = new ArrayList<>();
    /**
     * Becomes true only when the customer taps the banner's X. After that, later runs of onCreate
     * skip the urgent message for the rest of the process.
     */
    public static Boolean urgentMsgBannerShown = false;
    public static ArrayList<PickupDay> futureCalendar = new ArrayList<>();
    public static String[] futureCalendarDays = {};
    public static String[] futureCalendarTimes = {};
    /**
     * Holds the most recent parsed response. Each of the three network callbacks below overwrites
     * it.
     */
    private static JSONObject jObject = new JSONObject();
    /**
     * While true, onResume keeps the selections made on later screens, and back navigation reopens
     * SummaryAndPayActivity instead of clearing the order.
     */
    public static Boolean fromPayScreen = false;
    public static Boolean userDismissedBanner = false;

    @Override
    public void onResume(){
        super.onResume();
        // Unless the customer is returning from the payment flow, the address, vehicle, calendar,
        // chosen day and time columns and delivery date are reset each time this screen comes to
        // the front. Picking a type again therefore starts from column 0 and the current date.
        if (!fromPayScreen) {
            DeliveryInfoActivity.currAddress.clear();
            DeliveryInfoActivity.currVehicle.clear();
            futureCalendar.clear();
            OrderTimeActivity.dayColIdx = 0;
            OrderTimeActivity.timeColIdx = 0;
            DeliveryInfoActivity.selectedDate = new Date();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //We Should dismiss Dialog when activity destroyed
        mDialog.dismiss();
        // The banner is attached to this activity's content view, so it is removed along with the
        // progress dialog.
        Banner.getInstance().dismissBanner();
    }

    private String deliveryTime = "45";
    private TextView tv_warning_message;
    //----------------- RESTAURANT BRANDING ----------------------------
    private static Integer localButtonBackgroundColor = AppApplication.getContext().getResources().getColor(R.color.buttonBackgroundColor);
    private Integer localBaseColor = AppApplication.getContext().getResources().getColor(R.color.colorPrimary);
    private Integer localAccentColor = AppApplication.getContext().getResources().getColor(R.color.colorAccent);
    private Integer localAccentColorSecondary = AppApplication.getContext().getResources().getColor(R.color.colorAccentSecondary);
    private Integer localNavigationBackgroundColor = AppApplication.getContext().getResources().getColor(R.color.navigationBarBackground);
    /**
     * 0 is fully transparent in ARGB. It stays that way unless the server supplies
     * navigationTitleColor.
     */
    private Integer localNavigationTitleColor = 0;
    private Integer localButtonTextColor = AppApplication.getContext().getResources().getColor(R.color.buttonTextColor);
    private Integer localTextFieldColor = AppApplication.getContext().getResources().getColor(R.color.textFieldColor);
    private Integer localTextFieldActive = AppApplication.getContext().getResources().getColor(R.color.colorPrimary);
    private Integer localToolbarTintColor = AppApplication.getContext().getResources().getColor(R.color.colorPrimary);
    private Integer localActivityIndicatorColor = AppApplication.getContext().getResources().getColor(R.color.colorAccent);
    private String localNavBarImage = "";
    //------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_type);
        SummaryAndPayActivity.trackingURL = "";

        mTvnoData = findViewById(R.id.textView_no_data);
        mIvnoData = findViewById(R.id.imageView_no_data);

        // Branding is applied only when the network constants map exists and is non-empty.
        // Otherwise the resource colours from the field initialisers stay. Each colour key holds a
        // comma-separated decimal "r,g,b" string, and a missing value, an empty string or the
        // literal "null" keeps the default.
        if (MapsActivity.ntwkConstants != null && MapsActivity.ntwkConstants.size() > 0) {
            String hexadecimal = "";
            String colorB_app = MapsActivity.ntwkConstants.get("baseColor_app");
            if (colorB_app != null && !colorB_app.equals("null") && !colorB_app.equals("")){
                String[] values = colorB_app.split(",");
                // %02x writes each component as two lowercase hex digits, so "255,128,5" becomes
                // "#ff8005". Input that is not numeric throws NumberFormatException. Fewer than
                // three parts throws ArrayIndexOutOfBoundsException. A component above 255
                // produces extra digits, which Color.parseColor rejects.
                hexadecimal = String.format("#%02x%02x%02x", Integer.valueOf(values[0]), Integer.valueOf(values[1]), Integer.valueOf(values[2]));
                localBaseColor = Color.parseColor(hexadecimal);
                // The base colour also drives the text field, the active text field and the
                // toolbar tint, so one server value recolours all four.
                localTextFieldColor = Color.parseColor(hexadecimal);
                localTextFieldActive = Color.parseColor(hexadecimal);
                localToolbarTintColor = Color.parseColor(hexadecimal);
            }

            String colorA_app = MapsActivity.ntwkConstants.get("accentColor_app");
            if (colorA_app != null && !colorA_app.equals("null") && !colorA_app.equals("")){
                String[] values = colorA_app.split(",");
                hexadecimal = String.format("#%02x%02x%02x", Integer.valueOf(values[0]), Integer.valueOf(values[1]), Integer.valueOf(values[2]));
                localAccentColor = Color.parseColor(hexadecimal);
            }

            String colorAS_app = MapsActivity.ntwkConstants.get("accentColorSecondary_app");
            if (colorAS_app != null && !colorAS_app.equals("null") && !colorAS_app.equals("")){
                String[] values = colorAS_app.split(",");
                hexadecimal = String.format("#%02x%02x%02x", Integer.valueOf(values[0]), Integer.valueOf(values[1]), Integer.valueOf(values[2]));
                localAccentColorSecondary = Color.parseColor(hexadecimal);
            }

            String navigationBarColor = MapsActivity.ntwkConstants.get("navColor_app");
            if (navigationBarColor != null && !navigationBarColor.equals("null") && !navigationBarColor.equals("")){
                String[] nbValues = navigationBarColor.split(",");
                hexadecimal = String.format("#%02x%02x%02x", Integer.valueOf(nbValues[0]), Integer.valueOf(nbValues[1]), Integer.valueOf(nbValues[2]));
                localNavigationBackgroundColor = Color.parseColor(hexadecimal);
            }

            String buttonColor = MapsActivity.ntwkConstants.get("buttonColor_app");
            if (buttonColor != null && !buttonColor.equals("null") && !buttonColor.equals("")){
                String[] bValues = buttonColor.split(",");
                hexadecimal = String.format("#%02x%02x%02x", Integer.valueOf(bValues[0]), Integer.valueOf(bValues[1]), Integer.valueOf(bValues[2]));
            }

            String navigationTitleColor = MapsActivity.ntwkConstants.get("navigationTitleColor");
            if (navigationTitleColor != null && !navigationTitleColor.equals("null") && !navigationTitleColor.equals("")){
                String[] ntValues = navigationTitleColor.split(",");
                hexadecimal = String.format("#%02x%02x%02x", Integer.valueOf(ntValues[0]), Integer.valueOf(ntValues[1]), Integer.valueOf(ntValues[2]));
                localNavigationTitleColor = Color.parseColor(hexadecimal);
            }

            String buttonBackGroundColor = MapsActivity.ntwkConstants.get("buttonBackgroundColor");
            if (buttonBackGroundColor != null && !buttonBackGroundColor.equals("null") && !buttonBackGroundColor.equals("")){
                String[] bbgValues = buttonBackGroundColor.split(",");
                hexadecimal = String.format("#%02x%02x%02x", Integer.valueOf(bbgValues[0]), Integer.valueOf(bbgValues[1]), Integer.valueOf(bbgValues[2]));
                localButtonBackgroundColor = Color.parseColor(hexadecimal);
            }

            String buttonTextColor = MapsActivity.ntwkConstants.get("buttonTextColor");
            if (buttonTextColor != null && !buttonTextColor.equals("null") && !buttonTextColor.equals("")){
                String[] btValues = buttonTextColor.split(",");
                hexadecimal = String.format("#%02x%02x%02x", Integer.valueOf(btValues[0]), Integer.valueOf(btValues[1]), Integer.valueOf(btValues[2]));
                localButtonTextColor = Color.parseColor(hexadecimal);
            }

            String indicatorColor = MapsActivity.ntwkConstants.get("activityIndicatorColor");
            if (indicatorColor != null && !indicatorColor.equals("null") && !indicatorColor.equals("")){
                String[] aiValues = indicatorColor.split(",");
                hexadecimal = String.format("#%02x%02x%02x", Integer.valueOf(aiValues[0]), Integer.valueOf(aiValues[1]), Integer.valueOf(aiValues[2]));
                System.out.println(hexadecimal);
                localActivityIndicatorColor = Color.parseColor(hexadecimal);
            } else {
                // The fallback runs after accentColor_app has been read above, so the indicator
                // follows the server accent when one was given and the resource accent otherwise.
                localActivityIndicatorColor = localAccentColor;
            }

            //------------------------------------------------------------------
            //--- Update Navigation Bar Color
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // setStatusBarColor exists only from Lollipop. It takes effect only once the
                // translucent flag is cleared and the window is allowed to draw system bar
                // backgrounds, which is why the two flag calls come first.
                Window window = this.getWindow();

                // clear FLAG_TRANSLUCENT_STATUS flag:
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                // finally change the color
                window.setStatusBarColor(localNavigationBackgroundColor);

                final ActionBar actionBar = getSupportActionBar();
                // The action bar gets the same colour as the status bar, so the top of the screen
                // reads as one band.
                actionBar.setBackgroundDrawable(new ColorDrawable(localNavigationBackgroundColor));
            }
            //--- Insert title as UIImage
            localNavBarImage = MapsActivity.ntwkConstants.get("navBarImage");
            if (localNavBarImage != null && !localNavBarImage.equals("null") && !localNavBarImage.equals("")){
                final ActionBar actionBar = getSupportActionBar();
                // Setting only DISPLAY_SHOW_CUSTOM replaces the text title with the custom layout.
                // Home-as-up is then turned back on so the arrow that onOptionsItemSelected
                // handles stays visible.
                actionBar.setDisplayOptions(actionBar.DISPLAY_SHOW_CUSTOM);
                actionBar.setCustomView(R.layout.actionbar);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);

                // The configured file name is appended to the business-images upload path. The
                // lookup of action_bar_image succeeds only because setCustomView has already
                // inflated the layout that contains it. Glide loads the image asynchronously.
                String navBarImage = "https://www.ordering-service.example/secureApi/uploads/businessimages/" + localNavBarImage;
                ImageView logoView = (ImageView) this.findViewById(R.id.action_bar_image);
                Glide.with(this).load(navBarImage).into(logoView);
            }
        }
        //----------------------------------------------------------------------------------------

        mDialog = new ProgressDialog(this);
        // The dialog cannot be cancelled, so the customer cannot dismiss it mid-request. The
        // network helpers below reuse this same dialog and just change its message.
        mDialog.setMessage("Loading Order Types...");
        mDialog.setCancelable(false);
        mDialog.setIndeterminate(true);
        showDialog();
        // The activity's root content view is the anchor the banner attaches to.
        final View view = findViewById(android.R.id.content);

        // locationIdx was chosen on an earlier screen. currLocation keeps that location's map for
        // the title, the banner and the delivery-zone request. If "locations" is absent,
        // currLocation keeps whatever value it had before.
        ArrayList<HashMap<String, Object>> locationHashArray = (ArrayList) MapsActivity.orderDetailDict.get("locations");
        if (locationHashArray != null) {
            currLocation = locationHashArray.get(SelectFoodActivity.locationIdx);

            String urgentMsg = (String) currLocation.get("urgentMsg");

            setTitle((String) currLocation.get("businesslocation"));

            // "<br>" tags become newlines, and the result is written back into currLocation, so
            // later readers get the converted text.
            if (!urgentMsgBannerShown && urgentMsg != null && !urgentMsg.equals("")&& !urgentMsg.equals("null")) {
                urgentMsg = urgentMsg.replaceAll("<br>","\n");
                currLocation.put("urgentMsg",urgentMsg);
                String warningMsg = urgentMsg + "\nclick X to dismiss.";
                // make builds the banner from banner_warning. Its title, message and cancel views
                // can only be looked up after make and must be filled before show.
                Banner.make(view, getBaseContext(), Banner.TOP, R.layout.banner_warning);
                tv_warning_title = Banner.getInstance().getBannerView().findViewById(R.id.tv_warning_title);
                tv_warning_message = Banner.getInstance().getBannerView().findViewById(R.id.tv_warning_message);
                relativeLayout_banner_cancel  = Banner.getInstance().getBannerView().findViewById(R.id.rlCancel);

                tv_warning_title.setText("Urgent Message:");
                tv_warning_message.setText(warningMsg);
                Banner.getInstance().show();
                bannerClickListener();
            }
        }


        listview = findViewById(R.id.lV_order_type);

        // setupList picks between the list and the empty state using the array's size at this
        // moment, before the hours pass below runs. Rows are built later, and because the adapter
        // reads the static field on each call, they show the array as it is reassigned below.
        setupList();

        // The hours pass runs only when the location has hour sets. Otherwise each order type
        // keeps whatever hour set it already carries.
        if(MapsActivity.locationHoursSets.size() > 0) {

            // If no set is flagged as default, this fresh HoursSet remains and becomes the default
            // for types that name no set.
            HoursSet defaultHourSet = new HoursSet();
            for (HoursSet hourSet : MapsActivity.locationHoursSets) {
                if(hourSet.getDefault()) {
                    defaultHourSet = hourSet;
                    break;
                }
            }

            if(orderTypeArray.size() > 0) {

                for(int i = 0; i < orderTypeArray.size(); i++) {
                    String otHourSetID = orderTypeArray.get(i).getHourSetID();

                    // A type that names an hour set ID gets the matching set. The search has no
                    // break, so with duplicate IDs the last match wins, and with no match the
                    // fresh HoursSet is used. A type without an ID falls back to the default set.
                    if(otHourSetID != null && !otHourSetID.equals("null") && !otHourSetID.equals("")) {

                        HoursSet otHourSet = new HoursSet();

                        for(HoursSet hourSet : MapsActivity.locationHoursSets) {
                            if(hourSet.getHourSetID().equals(otHourSetID)) {
                                otHourSet = hourSet;
                            }
                        }

                        if(otHourSet != null)
                            orderTypeArray.get(i).setHourSet(otHourSet);

                    } else {
                        if(defaultHourSet != null)
                            orderTypeArray.get(i).setHourSet(defaultHourSet);
                    }
                }

                // A copy is taken before filtering so the full list is still known after
                // checkOtHoursForClosed returns the types it keeps.
                ArrayList<CustomOrderType> allOrderTypes = new ArrayList<>(orderTypeArray);

                orderTypeArray = MapsActivity.checkOtHoursForClosed(orderTypeArray);

                // Order types dropped by the hours check are added back as closed
                for(CustomOrderType ot : allOrderTypes) {
                    ArrayList<CustomOrderType> showOT = new ArrayList<>();
                    for(CustomOrderType orderType : orderTypeArray) {
                        // Types are matched by database ID. For example, with types A, B and C, if
                        // the check returns [A, C], then B is marked closed and appended, giving
                        // [A, C, B]. Closed types therefore end up after the ones that were kept.
                        if(orderType.getDbID().equals(ot.getDbID())) {
                            showOT.add(orderType);
                            break;
                        }
                    }

                    if(showOT.size() == 0) {
                        ot.getHourSet().setClosed(true);
                        orderTypeArray.add(ot);
                    }

                }
            }
        }

        // Everything above runs synchronously, so the loading dialog is hidden as soon as the list
        // is prepared.
        hideDialog();
    }

    private void bannerClickListener() {
        // Tapping X sets the static flag so the banner is not rebuilt on later visits. The back
        // handlers dismiss the banner without setting the flag, so it reappears the next time this
        // screen is created.
        relativeLayout_banner_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hide the message
                urgentMsgBannerShown = true;
                Banner.getInstance().dismissBanner();
            }
        });
    }

    private void setupList() {
        // With no order types there is no adapter and no click listener; only the empty-state
        // image and text are shown.
        if(orderTypeArray.size() > 0) {
            listview.setAdapter(customAdapter);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tap indexes orderTypeArray by position because getItem returns null. The
                    // gate that follows lets the pick through when the type is the one already
                    // selected, when it allows future orders, when the cart is empty, or when
                    // maxLockoutPeriod holds no lockout (total minutes at most 0, with an empty
                    // item name and day). Any other case shows the clear-cart prompt.
                    CustomOrderType singleOrderType = orderTypeArray.get(position);

                    // Make sure that all items in cart can be delivered with this order type
                    if (singleOrderType.getDbID().equals(selectedOrderType.getDbID()) || singleOrderType.getAllowsFuture() || MapsActivity.finalOrderArray.size() == 0 || (MapsActivity.maxLockoutPeriod.getTotalMinutes() <= 0.0 && MapsActivity.maxLockoutPeriod.getItemName().equals("") && MapsActivity.maxLockoutPeriod.getLockOutDay().equals(""))) {
                        // Verify that its open if order type doesnt allow future orders
                        if (!singleOrderType.getAllowsFuture() && singleOrderType.getHourSet().getClosed()){
                            // This is reached only for a type that takes ASAP orders alone and
                            // whose hour set is marked closed. A closed type that allows future
                            // orders passes, so the customer can schedule it later.
                            String msg = "The " + singleOrderType.getDispName()
                                    + " order type is currently unavailable. Please select an eligible order type from the list.";
                            showAlert("Oops", msg);
                            return;
                        }
                        // The choice is stored in the static field before the next screen opens,
                        // because those screens read it from there.
                        selectedOrderType = orderTypeArray.get(position);

                        // Routing uses the order-type string with case-sensitive equals.
                        // "delivery" fetches zones first, "doordash" opens the delivery screen
                        // directly, "curbside" loads saved vehicles, "pickup" opens the time
                        // screen, and "custom" depends on whether it has mappings. Any other value
                        // goes to the time screen.
                        if (selectedOrderType.getOrderType().equals("delivery") ) {
                            //--------- Pull delivery zones for location ---------//
                            pullDeliveryZones();
                        } else if (selectedOrderType.getOrderType().equals("doordash")) {
                            launchDeliveryActivity();
                        } else if (selectedOrderType.getOrderType().equals("curbside") ) {
                            launchCurbsideActivity();
                        } else if (selectedOrderType.getOrderType().equals("pickup")) {
                            launchTimeActivity();
                        } else if (selectedOrderType.getOrderType().equals("custom")) {
                            // A custom type with mappings opens the info form. Without mappings it
                            // behaves like pickup.
                            if (selectedOrderType.getMappings().size() > 0) {
                                launchCustomActivity();
                            } else {
                                launchTimeActivity();
                            }
                        } else {
                            //--- Default behavior
                            launchTimeActivity();
                        }
                    } else {
                        // Choosing "Yes" clears the cart, the lockout, the discounts, both tickets
                        // and the current address and vehicle, but does not select the tapped
                        // type. A second tap on it then passes the gate because the cart is empty.
                        AlertDialog.Builder builder = new AlertDialog.Builder(OrderTypeActivity.this);
                        builder.setTitle("Oops");
                        builder.setMessage("The " + singleOrderType.getDispName() + " order type does not allow some of the items in your cart. If you'd like to change your selection, we will need to clear your cart. Should we continue?")
                                .setCancelable(true)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, final int id) {
                                        dialog.cancel();
                                        MapsActivity.finalOrderArray.clear();
                                        MapsActivity.maxLockoutPeriod = new LockOutPeriod();

                                        // Resetting this makes back navigation and onResume treat
                                        // the order as new rather than as a return from payment.
                                        fromPayScreen = false;
                                        MapsActivity.discountArray.clear();
                                        MapsActivity.cloverTicket = new CloverTicket();
                                        MapsActivity.currentTicket = new Ticket();
                                        DeliveryInfoActivity.currAddress.clear();
                                        DeliveryInfoActivity.currVehicle.clear();
                                    }
                                })

                                .setNegativeButton("No ", new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, final int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert11 = builder.create();
                        alert11.show();

                        // AlertDialog.getButton returns a button only after show, so the colour
                        // has to be set afterwards.
                        Button positiveButton = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
                        positiveButton.setTextColor(Color.BLACK);
                    }
                }
            });
        } else {
            mTvnoData.setVisibility(View.VISIBLE);
            mIvnoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For a logged-in customer, saved addresses are loaded before the delivery screen opens. If
     * that load reports failure, the customer stays on this screen with the dialog hidden. A guest
     * goes straight to the delivery screen.
     */
    private void launchDeliveryActivity() {
        final Intent intent = new Intent(OrderTypeActivity.this, DeliveryInfoActivity.class);
        if(LoginActivity.globalLoggedIn) {
            getAllSavedAddressesForUser(new SummaryAndPayActivity.Callback() {
                @Override
                public void onReturn(Boolean success) {
                    if (success) {
                        startActivity(intent);
                    } else {
                        System.out.println("What Now?!");
                    }
                }
            });
        } else {
            startActivity(intent);
        }
    }

    /**
     * This mirrors the delivery launcher but preloads saved vehicles. Both launchers open
     * DeliveryInfoActivity.
     */
    private void launchCurbsideActivity(){
        final Intent intent = new Intent(OrderTypeActivity.this, DeliveryInfoActivity.class);
        if (LoginActivity.globalLoggedIn) {
            getAllSavedVehiclesForUser(new SummaryAndPayActivity.Callback() {
                @Override
                public void onReturn(Boolean success) {
                    if (success) {
                        startActivity(intent);
                    } else {
                        System.out.println("What Now?!");
                    }
                }
            });
        } else {
            startActivity(intent);
        }
    }

    /**
     * A custom type with mappings opens the same info screen without preloading any saved data.
     */
    private void launchCustomActivity() {
        Intent intent = new Intent(OrderTypeActivity.this, DeliveryInfoActivity.class);
        startActivity(intent);
    }

    private void launchTimeActivity() {
        Intent intent = new Intent(OrderTypeActivity.this, OrderTimeActivity.class);
        startActivity(intent);
    }

    // Pull the previously saved addresses of the logged-in customer unless already loaded
    private void getAllSavedAddressesForUser(final SummaryAndPayActivity.Callback callback) {
        // A non-empty cached list reports success immediately, with no dialog or request. An empty
        // list always triggers a request, including after an earlier response that returned no
        // addresses, because empty results are never stored.
        if (!DeliveryInfoActivity.streetAddressArray.isEmpty()) {
            callback.onReturn(true);
            return;
        }

        mDialog.setMessage("Checking Addresses...");
        showDialog();

        HashMap<String, String> dictData = new HashMap<String, String>();
        // need to send the location NTWKID
        ArrayList<HashMap<String, Object>> locationHashArray = (ArrayList) MapsActivity.orderDetailDict.get("locations");
        // The selected location's ntwkid is sent under "newtIndy". When the locations list is
        // missing, an empty string is sent instead.
        String ntwkid = (locationHashArray != null)
                ? (locationHashArray.size() > 0)
                    ? (String) locationHashArray.get(SelectFoodActivity.locationIdx).get("ntwkid")
                    : (String) locationHashArray.get(0).get("ntwkid")
                :"";
        dictData.put("newtIndy", ntwkid);

        // The response is a JSON object whose "desc" field is itself a JSON array encoded as a
        // string, so it is parsed in two steps. Any JSONException reports false. A successful
        // parse reports true even when no addresses came back.
        WebServiceCalls.callToAPI("https://www.ordering-service.example/secureApi/index.php/api/getAllSavedAddressesForUser", dictData, new WebServiceCalls.VolleyCallback() {
            @Override
            public void onReturn(String result) {
                try {
                    jObject = new JSONObject(result);
                    JSONArray jsonArr = new JSONArray(jObject.getString("desc"));
                    ArrayList<HashMap<String, Object>> addressArray = SummaryAndPayActivity.breakJsonArray(jsonArr);
                    if (addressArray.size() > 0) {
                        DeliveryInfoActivity.streetAddressArray = addressArray;
                    }
                    callback.onReturn(true);
                } catch (JSONException e) {
                    System.out.println(e);
                    callback.onReturn(false);
                }
                // The dialog is hidden after the callback, so the next screen may already be
                // starting when it disappears.
                hideDialog();
            }
        });
    }

    private void getAllSavedVehiclesForUser(final SummaryAndPayActivity.Callback callback)
    {
        // This follows the same cache rule as addresses: only a non-empty vehicle list skips the
        // request.
        if (!DeliveryInfoActivity.vehicleArray.isEmpty()) {
            callback.onReturn(true);
            return;
        }

        mDialog.setMessage("Checking Vehicles...");
        showDialog();

        HashMap<String, String> dictData = new HashMap<String, String>();
        // need to send the location NTWKID
        ArrayList<HashMap<String, Object>> locationHashArray = (ArrayList) MapsActivity.orderDetailDict.get("locations");
        String ntwkid = (locationHashArray != null)
                ? (locationHashArray.size() > 0)
                ? (String) locationHashArray.get(SelectFoodActivity.locationIdx).get("ntwkid")
                : (String) locationHashArray.get(0).get("ntwkid")
                :"";
        dictData.put("newtIndy", ntwkid);

        // The response has the same shape as the address call. The cached vehicle list is replaced
        // only when the response holds at least one vehicle.
        WebServiceCalls.callToAPI("https://www.ordering-service.example/secureApi/index.php/api/getAllSavedVehiclesForUser", dictData, new WebServiceCalls.VolleyCallback() {
            @Override
            public void onReturn(String result) {
                try {
                    jObject = new JSONObject(result);
                    JSONArray jsonArr = new JSONArray(jObject.getString("desc"));
                    ArrayList<HashMap<String, Object>> vehicleArray = SummaryAndPayActivity.breakJsonArray(jsonArr);
                    if (vehicleArray.size() > 0) {
                        DeliveryInfoActivity.vehicleArray = vehicleArray;
                    }
                    callback.onReturn(true);
                } catch (JSONException e) {
                    System.out.println(e);
                    callback.onReturn(false);
                }
                hideDialog();
            }
        });
    }

    /**
     * Stores the result in MapsActivity.deliveryZones under "data" with a "set" flag, then opens
     * the delivery screen, or says there are no zones when none were read.
     */
    private void pullDeliveryZones() {
        mDialog.setMessage("Pulling delivery zones...");
        showDialog();
        // Clearing first keeps zones from another location from being reused and makes the size
        // check below reflect only this response.
        MapsActivity.deliveryZones.clear();

        HashMap<String, String> dictData = new HashMap<String, String>();
        final String ntwkid = (String) currLocation.get("ntwkid");
        ArrayList<String> ntwkidArray = new ArrayList<>();
        ntwkidArray.add(ntwkid);
        // The list is sent in its toString form, so an ntwkid of 17 goes out as "[17]".
        dictData.put("ntwkIDs", ntwkidArray.toString());

        WebServiceCalls.callToAPI("https://www.ordering-service.example/secureApi/index.php/api/pullDeliveryZones",dictData, new WebServiceCalls.VolleyCallback(){
            public void onReturn(String result){
                // The dialog is hidden before anything else, because launchDeliveryActivity may
                // show it again while it loads addresses.
                hideDialog();
                try {
                    jObject = new JSONObject(result);

                    JSONArray jsonArr = new JSONArray(jObject.getString("desc"));
                    ArrayList<HashMap<String, Object>> zoneArray = SummaryAndPayActivity.breakJsonArray(jsonArr);

                    // Both keys are written whenever the parse succeeds, even for an empty zone
                    // list. The size check below is therefore zero only when parsing threw.
                    MapsActivity.deliveryZones.put("data", zoneArray);
                    MapsActivity.deliveryZones.put("set", true);
                }
                catch (JSONException e) {
                    System.out.println(e.toString());
                }
                if(MapsActivity.deliveryZones.size() > 0) {
                    // This goes through the delivery launcher, so a logged-in customer's saved
                    // addresses are also loaded before the screen opens.
                    launchDeliveryActivity();
                } else {
                    //----- Alert if no delivery zones
                    String msg = "We couldn't find any delivery zones for this location. Please choose another order type.";
                    showAlert("Oops", msg);
                }
            }
        });
    }

    /**
     * Resets the order state held in static fields across the activities, including the cached
     * addresses and vehicles so they are fetched again, then restarts the flow at MapsActivity
     * with a new location choice.
     */
    private void clearDataGoBack() {
        SelectFoodActivity.confirmLocationShown = false;
        MapsActivity.finalOrderArray.clear();
        MapsActivity.cloverTicket = new CloverTicket();
        MapsActivity.currentTicket = new Ticket();
        MapsActivity.maxLockoutPeriod = new LockOutPeriod();
        MapsActivity.locationHours.clear();
        MapsActivity.discountArray.clear();
        MapsActivity.passCodeArray.clear();
        SelectFoodActivity.catIdx = 0;
        SummaryAndPayActivity.selectedCustomTender = new CustomTender();
        SummaryAndPayActivity.savedCustomerInfo = new HashMap<>();
        orderTypeArray.clear();
        DeliveryInfoActivity.currAddress.clear();
        DeliveryInfoActivity.currVehicle.clear();
        DeliveryInfoActivity.streetAddressArray.clear();
        DeliveryInfoActivity.vehicleArray.clear();
        selectedOrderType = new CustomOrderType();
        fromPayScreen = false;
        DeliveryInfoActivity.deliveryFee = 0.0;
        OrderTimeActivity.dlrLO_currBuffer = 0;

        //---- Go back to start with remaining data if any
        Intent intent = new Intent(OrderTypeActivity.this, MapsActivity.class);
        finish();
        startActivity(intent);
    }

    /**
     * The row count comes straight from the static orderTypeArray, so a reassignment of that field
     * is picked up on the next layout pass.
     */
    class CustomAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return orderTypeArray.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns null and getItemId returns 0 for every row, so callers must look up
            // orderTypeArray by position, as the click handler does.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // A fresh row is inflated on every call, and the passed-in view is replaced.
            view = getLayoutInflater().inflate(R.layout.layout_listview_order_type, viewGroup, false);
            view.setBackgroundColor(Color.WHITE);
            CustomOrderType singleOrderType = orderTypeArray.get(i);
            // These activity fields end up holding the views of whichever row was built last.
            tV_order_type = (TextView) view.findViewById(R.id.tV_order_type);
            tV_order_type_desc = view.findViewById(R.id.tV_order_type_desc);
            tV_order_type_avail = view.findViewById(R.id.tV_order_type_avail);
            tV_order_type.setText(singleOrderType.getDispName());

            ImageView itemImageView = view.findViewById(R.id.order_type_imageView);
            // This relies on every order type carrying an hour set, which the hours pass in
            // onCreate assigns when the location has hour sets.
            Boolean busClosed = singleOrderType.getHourSet().getClosed();

            // An icon name is appended to the icon-images upload path. A missing, empty or "null"
            // name shows the bundled bag drawable instead.
            if(singleOrderType.getIconImg() != null && !singleOrderType.getIconImg().equals("") && !singleOrderType.getIconImg().equals("null")) {
                String iconImagePath = "https://www.ordering-service.example/secureApi/uploads/iconImages/" + singleOrderType.getIconImg();
                Glide.with(OrderTypeActivity.this).load(iconImagePath).into(itemImageView);
            } else {
                Glide.with(OrderTypeActivity.this).load(R.drawable.icon_hzn_bag_solid).into(itemImageView);
            }

            // getDescription must not be null, since it is compared against "" and "null"
            // directly.
            if(!singleOrderType.getDescription().equals("") && !singleOrderType.getDescription().equals("null")) {
                tV_order_type_desc.setText(singleOrderType.getDescription());
                tV_order_type_desc.setVisibility(View.VISIBLE);
            } else {
                tV_order_type_desc.setVisibility(View.GONE);
            }

            // Label table: future allowed and open gives "ASAP & FUTURE Orders", future allowed
            // and closed gives "FUTURE Orders Only", and no future gives "ASAP Orders Only". An
            // ASAP-only type that is closed is also drawn at half opacity, matching the types the
            // click handler refuses.
            if (singleOrderType.getAllowsFuture()) {
                tV_order_type_avail.setText(busClosed ? "FUTURE Orders Only" : "ASAP & FUTURE Orders");
            } else {
                tV_order_type_avail.setText("ASAP Orders Only");
                if(busClosed) {
                    view.setAlpha(.5f);
                }
            }

            return view;
        }
    }

    /**
     * This is a single neutral OK button. Its colour is set after show, because getButton returns
     * a button only once the dialog is displayed.
     */
    private void showAlert(String title, String msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(OrderTypeActivity.this).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(msg);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
        Button okButton = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        okButton.setTextColor(Color.DKGRAY);
    }

    private void showDialog() {
        // runOnUiThread runs the action immediately on the main thread and posts it otherwise, so
        // the network callbacks can call these helpers.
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
                // hide keeps the dialog object so it can be reused with a new message. onDestroy
                // dismisses it for good.
                mDialog.hide();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The superclass handler runs first, and its result is returned for any item that is not
        // the home arrow.
        boolean handled = super.onOptionsItemSelected(item);
        // The home arrow follows the same three paths as backButtonTapped: back to the summary
        // while coming from payment, a confirmation prompt when the cart has items, and an
        // immediate reset when it is empty. Unlike backButtonTapped, it does not dismiss the
        // banner.
        if (id == android.R.id.home) {
            if (fromPayScreen) {
                OrderTypeActivity.this.finish();
                startActivity(new Intent(OrderTypeActivity.this, SummaryAndPayActivity.class));
                return true;
            } else {
                // ------- Clear all data to reset for new location
                if (MapsActivity.finalOrderArray.size() > 0){
                    AlertDialog.Builder builder = new AlertDialog.Builder(OrderTypeActivity.this);
                    builder.setTitle("Change Location?");
                    builder.setMessage("Are you sure you would like to change your restaurant location? If so, your basket will be cleared and current selections lost.")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    dialog.cancel();

                                    clearDataGoBack();
                                }
                            })

                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick (final DialogInterface dialog, final int id){
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alert11 = builder.create();
                    alert11.show();

                    Button positiveButton = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
                    positiveButton.setTextColor(Color.BLACK);
                    return true;
                } else {
                    OrderTypeActivity.this.finish();
                    clearDataGoBack();
                }
            }
        }

        return handled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Build.VERSION.SDK is parsed from its string form. Requiring a repeat count of 0 makes a
        // held back key act only once, and the press is routed through onBackPressed to the shared
        // handler.
        if ((Integer.parseInt(Build.VERSION.SDK) > 5)
                && (keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed(){
        backButtonTapped();
    }

    private void backButtonTapped() {
        // The banner is dismissed without setting urgentMsgBannerShown, so leaving by back does
        // not count as the customer closing it.
        Banner.getInstance().dismissBanner();
        if (!fromPayScreen) {
            // ------- Clear all data to reset for new location
            if (MapsActivity.finalOrderArray.size() > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(OrderTypeActivity.this);
                builder.setTitle("Change Location?");
                builder.setMessage("Are you sure you would like to change your restaurant location? If so, your basket will be cleared and current selections lost.")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();

                                clearDataGoBack();
                            }
                        })

                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert11 = builder.create();
                alert11.show();

                Button positiveButton = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setTextColor(Color.BLACK);
            } else {
                OrderTypeActivity.this.finish();
                clearDataGoBack();
            }
        } else {
            // Returning from the payment flow reopens the summary screen without clearing any
            // order data.
            OrderTypeActivity.this.finish();
            startActivity(new Intent(OrderTypeActivity.this, SummaryAndPayActivity.class));
        }
    }
}
