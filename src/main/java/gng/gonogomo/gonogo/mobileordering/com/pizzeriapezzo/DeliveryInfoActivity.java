/*
 * Lets the customer pick or add where an order should go before choosing an order time: saved
 * addresses for "delivery" and "doordash", saved vehicles for "curbside", and typed answers to
 * configured prompts for "custom". onCreate applies colors from MapsActivity.ntwkConstants, wires
 * the add, save and cancel sheets, and calls setupList, which binds CustomAdapter to the ListView.
 * The adapter and the click handlers read and update the same static lists and the static
 * currAddress and currVehicle selections. For "delivery", each chosen or newly saved address goes
 * to setDeliveryZone on a background thread. It geocodes the address through addressToLocation,
 * matches it against the zone polygons, and sets validAddress and the static deliveryFee,
 * minFreeDeliveryAmt and deliveryTime. The submit button checks what the order type requires, then
 * launchOrderTimeActivity passes a display string for the destination to OrderTimeActivity.
 */
package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.shasin.notificationbanner.Banner;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryInfoActivity extends AppCompatActivity {

    private ListView listview;
    /**
     * One progress dialog shared by every step. Its message is replaced before each use, and it is
     * shown and hidden through showDialog and hideDialog, so any thread can drive it.
     */
    private ProgressDialog mDialog;
    /**
     * tV_street_address and eT_cot are reassigned in getView for every row built, so each one only
     * points at the most recently inflated row.
     */
    private TextView tV_street_address, tV_header_title, eT_cot;
    private Button btn_save, btn_cancel, btn_address_submit, btn_save_curb_info, btn_cancel_curb_info;
    private RelativeLayout darkScreen, deliveryView;
    private LinearLayout curbside_pickup_sheet;
    private EditText  tF_curb_make, tF_curb_model, tF_curb_color, editText_delivery_address,editText_delivery_note, editText_delivery_state ,editText_delivery_city, editText_delivery_zip;
    private Switch contactless_switch;
    private CustomAdapter customAdapter = new CustomAdapter();
    /**
     * Written only by setSelectedIndex. Row highlighting in getView compares row contents with
     * currAddress or currVehicle and does not read this value.
     */
    private int mSelectedItem = 0;
    /**
     * Becomes true only after setDeliveryZone places the current address inside a zone. It keeps
     * its old value until the next zone check finishes, and the submit button requires it for
     * "delivery".
     */
    private Boolean validAddress = false;
    /**
     * rawStreetAdress holds the address for the web geocoding fallback and is URL-encoded in place
     * just before the request; deliveryStr keeps the last address found inside a zone.
     */
    private String deliveryStr = "", rawStreetAdress = "";
    /**
     * Result slot filled by the web geocoding callback and read by the waiting thread once it is
     * notified. Null means no coordinates were obtained.
     */
    private LatLng geocodedLatLng = null;
    /**
     * Position of the last row that was handled. A tap on the same position is ignored; after a
     * new address is saved it is reset to -1 so that row 0 can be tapped again.
     */
    private Integer currSelectedRow = -1;

    /**
     * Static, so the selection outlives this activity instance. Each selection stores a clone of a
     * list entry, so flags such as "contactless" written into it do not change the list entry
     * itself.
     */
    public static HashMap<String, Object> currAddress = new HashMap<>(), currVehicle = new HashMap<>();
    public static Date selectedDate = new Date();
    /**
     * Newest entries are inserted at index 0, and adapter row positions index straight into these
     * lists.
     */
    public static ArrayList<HashMap<String, Object>> streetAddressArray = new ArrayList();
    public static ArrayList<HashMap<String, Object>> vehicleArray = new ArrayList();
    private static JSONObject jObject = new JSONObject();
    /**
     * Both amounts are stored as the zone value times 100. For example, a zone fee of 3.5 becomes
     * 350.0. The fee is reset to 0 for non-delivery types in launchOrderTimeActivity and
     * backButtonTapped.
     */
    public static Double deliveryFee = 0.00, minFreeDeliveryAmt = 0.00;
    /**
     * Starts at 45. It is replaced by a zone's AvgDeliveryTime, or set to 0 when a non-delivery
     * order type moves on.
     */
    public static Integer deliveryTime = 45;


    /**
     * Dismisses the progress dialog and any urgent-message banner together with the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDialog.dismiss();
        Banner.getInstance().dismissBanner();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private TextView mTvnoData;
    private ImageView mIvnoData;
    /**
     * Turned false when the configuration's allowUnattendedDelivery is "false" or "0". After that,
     * showContactlessSwitch never makes the switch visible.
     */
    private Boolean allowsUnattended = true;
    private TextView tv_warning_title, tv_warning_message;
    private RelativeLayout relativeLayout_banner_cancel;

    //Color Globals
    private static Integer localButtonBackgroundColor = AppApplication.getContext().getResources().getColor(R.color.buttonBackgroundColor);
    /**
     * Defaults come from color resources, and onCreate overrides them from ntwkConstants.
     * localButtonBackgroundColor, declared just above, is static, so an override made by one
     * instance is still in effect for later instances.
     */
    private Integer localBaseColor = AppApplication.getContext().getResources().getColor(R.color.colorPrimary),
            localAccentColor = AppApplication.getContext().getResources().getColor(R.color.colorAccent),
            localAccentColorSecondary = AppApplication.getContext().getResources().getColor(R.color.colorAccentSecondary),
            localNavigationBackgroundColor = AppApplication.getContext().getResources().getColor(R.color.navigationBarBackground),
            localNavigationTitleColor = 0,
            localButtonTextColor = AppApplication.getContext().getResources().getColor(R.color.buttonTextColor),
            localTextFieldColor = AppApplication.getContext().getResources().getColor(R.color.textFieldColor),
            localTextFieldActive = AppApplication.getContext().getResources().getColor(R.color.colorPrimary),
            localToolbarTintColor = AppApplication.getContext().getResources().getColor(R.color.colorPrimary),
            localActivityIndicatorColor = AppApplication.getContext().getResources().getColor(R.color.colorAccent);
    /**
     * File name of the navigation bar image. It is appended to the upload URL and loaded with
     * Glide into the custom action bar view.
     */
    private String localNavBarImage = "";

    /**
     * Steps run in this order: theme colors, progress dialog, view lookup, urgent banner,
     * order-type exceptions, list setup, then listeners. setupList can start OrderTimeActivity
     * right away for a "custom" type with no prompts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_info);

        //Pull in color sheet
        mTvnoData = findViewById(R.id.textView_no_data);
        mIvnoData = findViewById(R.id.imageView_no_data);
        // The whole theming block runs only when configuration constants were loaded. Otherwise
        // the resource colors stay and the action bar is not recolored.
        if(MapsActivity.ntwkConstants != null && MapsActivity.ntwkConstants.size() > 0)
        {
            //Base Color
            String localColorTest = MapsActivity.ntwkConstants.get("baseColor_app");
            // Each color entry is "r,g,b" in decimal. For example, "255,128,0" is formatted as
            // "#ff8000" before Color.parseColor. Missing, empty or "null" entries keep the
            // resource default.
            if(localColorTest != null && !localColorTest.equals("null") && !localColorTest.equals("")){
                String[] colorArray = localColorTest.split(",");
                localColorTest = String.format("#%02x%02x%02x", Integer.valueOf(colorArray[0]), Integer.valueOf(colorArray[1]), Integer.valueOf(colorArray[2]));
                // One configured base color also drives the text field, active field and toolbar
                // tint values.
                localBaseColor = Color.parseColor(localColorTest); localTextFieldColor = Color.parseColor(localColorTest); localTextFieldActive = Color.parseColor(localColorTest); localToolbarTintColor = Color.parseColor(localColorTest);
            }
            //Accent Color
            localColorTest = MapsActivity.ntwkConstants.get("accentColor_app");
            if(localColorTest != null && !localColorTest.equals("null") && !localColorTest.equals("")){
                String[] colorArray = localColorTest.split(",");
                localColorTest = String.format("#%02x%02x%02x", Integer.valueOf(colorArray[0]), Integer.valueOf(colorArray[1]), Integer.valueOf(colorArray[2]));
                localAccentColor = Color.parseColor(localColorTest);
            }
            //Secondary Accent Color
            localColorTest = MapsActivity.ntwkConstants.get("accentColorSecondary_app");
            if(localColorTest != null && !localColorTest.equals("null") && !localColorTest.equals("")){
                String[] colorArray = localColorTest.split(",");
                localColorTest = String.format("#%02x%02x%02x", Integer.valueOf(colorArray[0]), Integer.valueOf(colorArray[1]), Integer.valueOf(colorArray[2]));
                localAccentColorSecondary = Color.parseColor(localColorTest);
            }
            //Navigation Bar Background Color
            localColorTest = MapsActivity.ntwkConstants.get("navColor_app");
            if(localColorTest != null && !localColorTest.equals("null") && !localColorTest.equals("")){
                String[] colorArray = localColorTest.split(",");
                localColorTest = String.format("#%02x%02x%02x", Integer.valueOf(colorArray[0]), Integer.valueOf(colorArray[1]), Integer.valueOf(colorArray[2]));
                localNavigationBackgroundColor = Color.parseColor(localColorTest);
            }else{
                // localBaseColor already holds the configured base color here when one was set, so
                // the fallback follows it.
                localNavigationBackgroundColor = localBaseColor; //If nothing is specified, use base color
            }
            //Button Color
            localColorTest = MapsActivity.ntwkConstants.get("buttonColor_app");
            if(localColorTest != null && !localColorTest.equals("null") && !localColorTest.equals("")){
                String[] colorArray = localColorTest.split(",");
                localColorTest = String.format("#%02x%02x%02x", Integer.valueOf(colorArray[0]), Integer.valueOf(colorArray[1]), Integer.valueOf(colorArray[2]));

            }
            //Text Color (Inside Navigation Bar)
            localColorTest = MapsActivity.ntwkConstants.get("navigationTitleColor");
            if(localColorTest != null && !localColorTest.equals("null") && !localColorTest.equals("")){
                String[] colorArray = localColorTest.split(",");
                localColorTest = String.format("#%02x%02x%02x", Integer.valueOf(colorArray[0]), Integer.valueOf(colorArray[1]), Integer.valueOf(colorArray[2]));
                localNavigationTitleColor = Color.parseColor(localColorTest);
            }
            //Button Background Color
            localColorTest = MapsActivity.ntwkConstants.get("buttonBackgroundColor");
            if(localColorTest != null && !localColorTest.equals("null") && !localColorTest.equals("")){
                String[] colorArray = localColorTest.split(",");
                localColorTest = String.format("#%02x%02x%02x", Integer.valueOf(colorArray[0]), Integer.valueOf(colorArray[1]), Integer.valueOf(colorArray[2]));
                localButtonBackgroundColor = Color.parseColor(localColorTest);
            }
            //Button Text Color
            localColorTest = MapsActivity.ntwkConstants.get("buttonTextColor");
            if(localColorTest != null && !localColorTest.equals("null") && !localColorTest.equals("")){
                String[] colorArray = localColorTest.split(",");
                localColorTest = String.format("#%02x%02x%02x", Integer.valueOf(colorArray[0]), Integer.valueOf(colorArray[1]), Integer.valueOf(colorArray[2]));
                localButtonTextColor = Color.parseColor(localColorTest);
            }
            //Activity Indicator Color
            localColorTest = MapsActivity.ntwkConstants.get("activityIndicatorColor");
            if(localColorTest != null && !localColorTest.equals("null") && !localColorTest.equals("")){
                String[] colorArray = localColorTest.split(",");
                localColorTest = String.format("#%02x%02x%02x", Integer.valueOf(colorArray[0]), Integer.valueOf(colorArray[1]), Integer.valueOf(colorArray[2]));
                System.out.println(localColorTest);
                localActivityIndicatorColor = Color.parseColor(localColorTest);
            }else{
                // Falls back to the accent color, which may itself have been overridden above.
                localActivityIndicatorColor = localAccentColor;
            }
            //Set Nav Bar Background color
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(localNavigationBackgroundColor);
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(localNavigationBackgroundColor));
            }
            //Pull in navigation bar image
            localNavBarImage = MapsActivity.ntwkConstants.get("navBarImage");
            // setDisplayOptions(DISPLAY_SHOW_CUSTOM) replaces all display options, so the up arrow
            // and home display are switched back on right after it.
            if(localNavBarImage != null && !localNavBarImage.equals("null") && !localNavBarImage.equals("")) {
                getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                getSupportActionBar().setCustomView(R.layout.actionbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                String url = "https://www.ordering-support.example/api/uploads/businessimages/" + localNavBarImage;
                ImageView imageView = findViewById(R.id.action_bar_image);
                // Glide loads the image asynchronously into the image view that comes from
                // R.layout.actionbar.
                Glide.with(this).load(url).into(imageView);
            }
        }

        //Progress Dialog
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("Loading Delivery Options...");
        mDialog.setCancelable(false);
        mDialog.setIndeterminate(true);
        setTitle(OrderTypeActivity.selectedOrderType.getDispName());

        //Initialize Views
        tV_header_title = findViewById(R.id.tV_header_title);
        btn_address_submit = findViewById(R.id.btn_address_submit);
        darkScreen = findViewById(R.id.RelativeLayout_DarkScreen);
        deliveryView = findViewById(R.id.deliveryView);
        btn_cancel = findViewById(R.id.button_delivery_cancel);
        btn_save = findViewById(R.id.button_delivery_save);

        btn_save_curb_info = findViewById(R.id.btn_save_curb_info);
        btn_cancel_curb_info = findViewById(R.id.btn_cancel_curb_info);
        curbside_pickup_sheet = findViewById(R.id.curbside_pickup_sheet);
        tF_curb_make = findViewById(R.id.tF_curb_make);
        tF_curb_model = findViewById(R.id.tF_curb_model);
        tF_curb_color = findViewById(R.id.tF_curb_color);
        editText_delivery_address = findViewById(R.id.editText_delivery_address);
        editText_delivery_city = findViewById(R.id.editText_delivery_city);
        editText_delivery_state = findViewById(R.id.editText_delivery_state);
        editText_delivery_zip = findViewById(R.id.editText_delivery_zip);
        editText_delivery_note = findViewById(R.id.editText_delivery_note);
        contactless_switch = findViewById(R.id.switch_contactless_delivery);
        // All three overlays start hidden; addAddressTapped shows the matching sheet.
        darkScreen.setVisibility(View.GONE); deliveryView.setVisibility(View.GONE); curbside_pickup_sheet.setVisibility(View.GONE);
        // Gray only makes the submit button look inactive. It stays clickable, and its click
        // handler does its own checks. It is recolored to localButtonBackgroundColor once a
        // selection exists.
        btn_address_submit.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN); btn_address_submit.setTextColor(AppApplication.getContext().getResources().getColor(R.color.buttonTextColor));

        //List View Setup w/ Custom Adapter
        listview = findViewById(R.id.lV_delivery_info);

        //Urgent Message Setup
        final View coordinatorLayout = findViewById(android.R.id.content);
        // urgentMsgBannerShown is set only when the user taps the banner's X in
        // bannerClickListener. Until then, the banner appears each time this activity is created
        // and a message exists.
        if(!OrderTypeActivity.urgentMsgBannerShown){
            String urgentMsg = (String) OrderTypeActivity.currLocation.get("urgentMsg");
            if (urgentMsg != null && !urgentMsg.equals("") && !urgentMsg.equals("null")) {
                urgentMsg = urgentMsg + "\nclick X to dismiss.";
                Banner.make(coordinatorLayout, getBaseContext(), Banner.TOP, R.layout.banner_warning);
                tv_warning_title = Banner.getInstance().getBannerView().findViewById(R.id.tv_warning_title);
                tv_warning_message = Banner.getInstance().getBannerView().findViewById(R.id.tv_warning_message);
                relativeLayout_banner_cancel = Banner.getInstance().getBannerView().findViewById(R.id.rlCancel);
                tv_warning_title.setText("Urgent Message:");
                tv_warning_message.setText(urgentMsg);
                Banner.getInstance().show();
                // Attached after the banner is built because it uses relativeLayout_banner_cancel,
                // which is looked up just above.
                bannerClickListener();
            }
        }

        //Special Order Type Exceptions
        if (OrderTypeActivity.selectedOrderType.getOrderType().equals("doordash")) {
            if (!currAddress.isEmpty() && currAddress.containsKey("contactless") && currAddress.get("contactless") != null){
                Boolean contactless = (Boolean) currAddress.get("contactless");
                // Only a stored true changes the switch; false leaves it in its default state.
                if(contactless) { contactless_switch.setChecked(contactless);}
            }
            showContactlessSwitch();//Allow toggle for selecting contactless delivery
        }else{//just in case
            currAddress.remove("contactless");
        }
        // A value of "false" or "0" hides the switch and forces any stored contactless flag to
        // false. Any other value leaves the option available.
        if(MapsActivity.ntwkConstants.size() > 0){ //If configuration allows unattended delivery toggle
            String unattendedStr = MapsActivity.ntwkConstants.get("allowUnattendedDelivery");
            if(unattendedStr != null && !unattendedStr.equals("null") && !unattendedStr.equals("")){
                if(unattendedStr.equals("false") || unattendedStr.equals("0")){
                    allowsUnattended = false;
                    hideContactlessSwitch();
                }//Else if it is true continue to show toggle
            }
        }

        //List View Setup w/ Custom Adapter
        setupList();

        //Set up edit text listeners
        editText_delivery_zip.setOnFocusChangeListener(new View.OnFocusChangeListener() { //Auto-fill city & state
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the zip field starts the zip lookup. pullZipCodeData fills city and
                // state for exactly five characters and shows an alert for any other length.
                if (!hasFocus) {
                    //code to execute when EditText loses focus
                    pullZipCodeData();
                }
            }
        });
        //Cancel - Delivery Info
        btn_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Cancel only hides the sheet. Whatever was typed stays in the fields for the next
                // time the sheet opens.
                darkScreen.setVisibility(View.GONE); deliveryView.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(btn_cancel.getWindowToken(), 0);
            }
        });
        //Save - Delivery Info
        btn_save.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                //Hide Keyboard
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(btn_save.getWindowToken(), 0);

                //Validate Info
                if (editText_delivery_zip.hasFocus()) {
                    pullZipCodeData();
                    editText_delivery_state.requestFocus();
                }else{
                    // Street, city, state and zip are required, and the note is optional. The zip
                    // length check runs before the overall check, so a zip of the wrong length
                    // alerts and returns even when other fields are empty.
                    String street_address = "", city = "", state = "", zip = "", note = "";
                    Boolean dataIsClean = true;
                    if (!editText_delivery_address.getText().toString().equals("")) {
                        street_address = editText_delivery_address.getText().toString();
                    }else{
                        dataIsClean = false;
                    }
                    if (!editText_delivery_city.getText().toString().equals("")) {
                        city = editText_delivery_city.getText().toString();
                    }else{ dataIsClean = false;}
                    if (!editText_delivery_state.getText().toString().equals("")) {
                        state = editText_delivery_state.getText().toString();
                    }else{ dataIsClean = false;}
                    if (!editText_delivery_zip.getText().toString().equals("")) {
                        // Only exactly five characters are accepted as a zip. A different length
                        // shows an alert and the address is not saved.
                        if(editText_delivery_zip.getText().toString().length() == 5){
                            zip = editText_delivery_zip.getText().toString();
                        }else{
                            showAlert("Uh oh", "Please enter a valid  5 digit zip.");
                            return;
                        }
                    }else{ dataIsClean = false;}
                    if (!editText_delivery_note.getText().toString().equals("")) {
                        note = editText_delivery_note.getText().toString();
                    }
                    if(!dataIsClean) {
                        showAlert("Oops", "We need to know where we're delivering to! Please complete all fields.");
                    }else {
                        // The saved entry holds the display string AddressStr plus each part under
                        // the same keys used in SummaryAndPayActivity.savedCustomerInfo.
                        HashMap<String, Object> addressItem = new HashMap<>();
                        // The display form is the street, a newline, then "city, state zip".
                        String addressStr = street_address + "\n" + city + ", " + state + " " + zip;
                        SummaryAndPayActivity.savedCustomerInfo.put("dAddress", street_address);
                        SummaryAndPayActivity.savedCustomerInfo.put("dCity", city);
                        SummaryAndPayActivity.savedCustomerInfo.put("dZip", zip);
                        SummaryAndPayActivity.savedCustomerInfo.put("dState", state);
                        addressItem.put("AddressStr", addressStr); addressItem.put("dAddress", street_address);
                        addressItem.put("dCity", city); addressItem.put("dState", state); addressItem.put("dZip", zip);
                        String fullAddress = street_address + " " + city + ", " + state + " " + zip;
                        //Check for Order Notes
                        if (!note.equals("")) {
                            // The note is appended after AddressStr is stored in the item, so the
                            // saved AddressStr, which is geocoded below, never contains the note.
                            addressStr = addressStr + "\n" + note;
                            SummaryAndPayActivity.savedCustomerInfo.put("dNote", note);
                            addressItem.put("dNote", note);
                        }
                        //Update the Array List & Adapter
                        streetAddressArray.add(0, addressItem); //Insert w/ highest priority
                        // The clone has the same contents as the list entry, so getView's equals
                        // check highlights the new row.
                        currAddress = (HashMap) addressItem.clone(); //Assign variable
                        editText_delivery_note.setText(""); editText_delivery_address.setText(""); editText_delivery_city.setText(""); editText_delivery_state.setText(""); editText_delivery_zip.setText(""); //clear fields
                        darkScreen.setVisibility(View.GONE); deliveryView.setVisibility(View.GONE); //Hide modal sheet
                        // Rebinding through setupList also switches from the empty-state
                        // placeholder to the list when this is the first address.
                        setupList();
                        // Resetting currSelectedRow to -1 lets the next tap on any row, row 0
                        // included, be handled.
                        customAdapter.notifyDataSetChanged(); customAdapter.setSelectedIndex(0); currSelectedRow = -1; //clear selection memory
                        btn_address_submit.getBackground().setColorFilter(localButtonBackgroundColor, PorterDuff.Mode.SRC_IN);
                        //Check for delivery zone if necessary
                        if(OrderTypeActivity.selectedOrderType.getOrderType().equals("delivery")) {
                            //Get delivery zone if necessary
                            mDialog.setMessage("Checking address...");
                            final String finalAddressStr = (String) addressItem.get("AddressStr");
                            // setDeliveryZone blocks while geocoding, so it runs on a background
                            // executor and posts its dialogs and button changes back through
                            // runOnUiThread.
                            AsyncTask.execute(new Runnable() {
                                public void run() {
                                    setDeliveryZone(finalAddressStr); //provide home address string for fees
                                }
                            });
                        }
                    }
                }
            }
        });
        //Save - Curbside Info
        btn_save_curb_info.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(btn_save_curb_info.getWindowToken(), 0);
                String make = "", model = "", color = "";
                // All three vehicle fields are required; any empty one blocks saving with an
                // alert.
                Boolean dataIsClean = true;
                if (! tF_curb_make.getText().toString().equals("")) {
                    make = tF_curb_make.getText().toString();
                }else{
                    dataIsClean = false;
                }
                if (! tF_curb_model.getText().toString().equals("")) {
                    model = tF_curb_model.getText().toString();
                }else{ dataIsClean = false;}
                if (! tF_curb_color.getText().toString().equals("")) {
                    color = tF_curb_color.getText().toString();
                }else{ dataIsClean = false;}
                if(!dataIsClean) {
                    showAlert("Uh oh", "We need to know what your car looks like! Please complete all required fields");
                }else {

                    HashMap<String, Object> vehicleItem = new HashMap<>();
                    // Color comes first, then make and model. For example, color "blue", make "A"
                    // and model "B" give "blue A B".
                    String vehicleStr = color + " " + make + " " + model;
                    SummaryAndPayActivity.savedCustomerInfo.put("cp_make", make);
                    SummaryAndPayActivity.savedCustomerInfo.put("cp_model", model);
                    SummaryAndPayActivity.savedCustomerInfo.put("cp_color", color);
                    vehicleItem.put("cp_make", make); vehicleItem.put("cp_model", model); vehicleItem.put("cp_color", color); vehicleItem.put("VehicleStr", vehicleStr);
                    vehicleArray.add(0, vehicleItem);//Insert w/ highest priority
                    //Update the Array List & Adapter
                    currVehicle = (HashMap) vehicleItem.clone(); //Assign variable
                    curbside_pickup_sheet.setVisibility(View.GONE); darkScreen.setVisibility(View.GONE); //Hide modal sheet
                    tF_curb_make.setText(""); tF_curb_color.setText(""); tF_curb_model.setText("");//clear fields
                    setupList();
                    customAdapter.notifyDataSetChanged(); customAdapter.setSelectedIndex(0); //clear selection memory
                    btn_address_submit.getBackground().setColorFilter(localButtonBackgroundColor, PorterDuff.Mode.SRC_IN);//change order button color to active
                }
            }
        });
        //Cancel
        btn_cancel_curb_info.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                darkScreen.setVisibility(View.GONE); curbside_pickup_sheet.setVisibility(View.GONE);
            }
        });
        //Address Selected - Continue Order
        btn_address_submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Connectivity is checked before anything else. Without a connection only the
                // alert is shown and no order-type checks run.
                Boolean internetConnected = false;
                internetConnected = AccessUtility.checkInternetConnection(DeliveryInfoActivity.this);
                if(!internetConnected) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(DeliveryInfoActivity.this);
                    builder.setTitle("No Internet Connection");
                    builder.setMessage("Please verify you have an active internet connection and try again.")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    final AlertDialog alert = builder.create();
                    alert.show();
                    // getButton only returns the button once the dialog has been shown, which is
                    // why the color is set after show().
                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                }else {
                    // Requirements per type: "doordash" needs a selected address, "curbside" a
                    // selected vehicle, "custom" an answer for every prompt, and "delivery" a
                    // selected address that passed the zone check.
                    if (OrderTypeActivity.selectedOrderType.getOrderType().equals("doordash")) {
                        if (!currAddress.isEmpty()) {
                            if(contactless_switch.isChecked()){
                                // The switch state is written into currAddress right before
                                // launching, because getView strips the "contactless" key each
                                // time a selected row is drawn.
                                currAddress.put("contactless", true);
                            }else { currAddress.put("contactless", false); }
                            launchOrderTimeActivity();
                        } else {
                            String error = "Please select an address for delivery. If you have not yet added an address, please tap 'Add Address' at the top-right.";
                            String errorTitle = "Select an address";
                            showAlert(errorTitle, error);
                        }
                    } else if (OrderTypeActivity.selectedOrderType.getOrderType().equals("curbside")) {
                        if (!currVehicle.isEmpty()) {
                            launchOrderTimeActivity();
                        } else {
                            String error = "Please select a vehicle for curbside. If you have not yet added a vehicle, please tap 'Add Vehicle' at the top-right.";
                            String errorTitle = "Select a vehicle";
                            showAlert(errorTitle, error);
                        }
                    } else if (OrderTypeActivity.selectedOrderType.getOrderType().equals("custom")) {//Checks that all fields have been filled
                        // The loop stops at the first empty answer and names that prompt by its
                        // getValue label in the alert.
                        if(OrderTypeActivity.selectedOrderType.getMappings().size() > 0){
                            for(int a = 0; a < OrderTypeActivity.selectedOrderType.getMappings().size(); a++) {
                                CustomObjects.CotMapping mapping = OrderTypeActivity.selectedOrderType.getMappings().get(a);
                                if(mapping.getUserInput().equals("")){
                                    String cat = mapping.getValue();
                                    showAlert("Complete all fields", "All fields are required to continue. Please provide input for " + cat + " to proceed.");
                                    return;
                                }
                            }
                        }
                        launchOrderTimeActivity();
                    } else if (OrderTypeActivity.selectedOrderType.getOrderType().equals("delivery")) {
                        // validAddress holds the result of the most recent zone check, which runs
                        // in the background. A tap made before that check finishes sees the
                        // previous result.
                        if (!validAddress || currAddress.isEmpty()) {
                            String error = "Please select an address for delivery. If you have not yet added an address, please tap 'Add Address' at the top-right.";
                            String errorTitle = "Invalid Address!";
                            showAlert(errorTitle, error);
                        } else {
                            launchOrderTimeActivity();
                        }
                    } else {
                        System.out.println("What Now?!");
                    }
                }
            }
        });
    }

    /**
     * Marks the banner as seen so later onCreate calls skip it, then removes it.
     */
    private void bannerClickListener(){
        relativeLayout_banner_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                OrderTypeActivity.urgentMsgBannerShown = true;
                Banner.getInstance().dismissBanner();
            }
        });

    }
    /**
     * The condition reads as (neither "delivery" nor "doordash") OR addresses exist, because &&
     * binds tighter than ||. So address-based types with no saved addresses show the empty-state
     * placeholder, while other types go on to their own checks.
     */
    private void setupList(){
        listview.setAdapter(customAdapter);
        if(!OrderTypeActivity.selectedOrderType.getOrderType().equals("delivery") && !OrderTypeActivity.selectedOrderType.getOrderType().equals("doordash") || !streetAddressArray.isEmpty()) {
            // Curbside with no vehicles shows the placeholder; the address list plays no part for
            // this type.
            if(OrderTypeActivity.selectedOrderType.getOrderType().equals("curbside") && vehicleArray.isEmpty()){
                hideListView();
            }else if(OrderTypeActivity.selectedOrderType.getOrderType().equals("custom") && OrderTypeActivity.selectedOrderType.getMappings().size() == 0){
                //nothing to ask for, continue straight to order times
                launchOrderTimeActivity();
            }else {
                // The list is shown and the row tap handler is installed only on this path.
                showListView();
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                        // A repeated tap on the current row is ignored, which avoids rerunning the
                        // zone check for the same address.
                        if (currSelectedRow == position) {
                            return;
                        } else {
                            currSelectedRow = position;
                        }
                        if (OrderTypeActivity.selectedOrderType.getOrderType().equals("delivery") || OrderTypeActivity.selectedOrderType.getOrderType().equals("doordash")) {
                            // Row positions index directly into the list, and the bounds check
                            // skips positions past its end.
                            if (position < streetAddressArray.size()) {
                                // A clone, so later writes such as the contactless flag stay off
                                // the list entry.
                                currAddress = (HashMap) streetAddressArray.get(position).clone();
                                customAdapter.notifyDataSetChanged();
                                customAdapter.setSelectedIndex(position);
                                if (OrderTypeActivity.selectedOrderType.getOrderType().equals("delivery")) {
                                    //Get delivery zone if necessary
                                    if (MapsActivity.deliveryZones.size() > 0) {//<- delivery configured
                                        //Get the correct delivery zone
                                        String addressStr = (String) currAddress.get("AddressStr");
                                        // An entry without AddressStr cannot be geocoded, so the
                                        // user is asked for another address or order type.
                                        if (addressStr == null) {
                                            String error = "Please select a different order type or try another address to continue with " + OrderTypeActivity.selectedOrderType.getDispName() + ".";
                                            String errorTitle = "Invalid Address!";
                                            showAlert(errorTitle, error);
                                            return;
                                        }
                                        mDialog.setMessage("Checking address...");
                                        AsyncTask.execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                setDeliveryZone(addressStr); //provide home address string for fees
                                            }
                                        });
                                    }
                                }
                                // The submit button is colored as active right away, before the
                                // background zone check has finished.
                                btn_address_submit.getBackground().setColorFilter(localButtonBackgroundColor, PorterDuff.Mode.SRC_IN);
                            }
                        } else if (OrderTypeActivity.selectedOrderType.getOrderType().equals("curbside")) {
                            if (position < vehicleArray.size()) {
                                currVehicle = (HashMap) vehicleArray.get(position).clone();
                                customAdapter.notifyDataSetChanged();
                                customAdapter.setSelectedIndex(position);
                                btn_address_submit.getBackground().setColorFilter(localButtonBackgroundColor, PorterDuff.Mode.SRC_IN);
                            }
                        } else {
                            System.out.println("What Now?!");
                        }
                    }
                });
            }
        }else{
            hideListView();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_address, menu);
        return true;
    }

    /**
     * Also sets the header text. The single menu item is reused: "Add Vehicle" for curbside, and
     * hidden for "custom", where the prompts are typed directly into the list.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu){
        MenuItem address = menu.findItem(R.id.add_address);
        if(OrderTypeActivity.selectedOrderType.getOrderType().equals("delivery") || OrderTypeActivity.selectedOrderType.getOrderType().equals("doordash")){
            tV_header_title.setText("Delivery Information");
            address.setVisible(true);
        }else if (OrderTypeActivity.selectedOrderType.getOrderType().equals("curbside")) {
            address.setTitle("Add Vehicle");
            tV_header_title.setText("Curbside Information");
            address.setVisible(true);
        }else if(OrderTypeActivity.selectedOrderType.getOrderType().equals("custom")) {
            address.setTitle("Add Vehicle");
            if(!OrderTypeActivity.selectedOrderType.getPrompt().equals("")) {
                tV_header_title.setText(OrderTypeActivity.selectedOrderType.getPrompt());
            }else{
                tV_header_title.setText("Order Type Information");
            }
            address.setVisible(false);
        }else {
            System.out.println("What Now?!");
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // super runs first, and its result is returned unless the home arrow was pressed.
        boolean result = super.onOptionsItemSelected(item);
        if(id == R.id.add_address){
            if(OrderTypeActivity.selectedOrderType.getOrderType().equals("delivery") || OrderTypeActivity.selectedOrderType.getOrderType().equals("doordash")) {
                // Both branches call addAddressTapped, which chooses the address or vehicle sheet
                // from the order type.
                addAddressTapped();
            }else if (OrderTypeActivity.selectedOrderType.getOrderType().equals("curbside")) {
                addAddressTapped();
            }else {
                System.out.println("What Now?!");
            }
        }
        // The action bar's up arrow goes through the same back logic as the device back key.
        if (id == android.R.id.home) {
           backButtonTapped();
            return true;
        }

        return result;
    }

    /**
     * Shows the dimming overlay together with the sheet for the current order type.
     */
    private void addAddressTapped(){
        if(OrderTypeActivity.selectedOrderType.getOrderType().equals("delivery") || OrderTypeActivity.selectedOrderType.getOrderType().equals("doordash")) {
            darkScreen.setVisibility(View.VISIBLE); deliveryView.setVisibility(View.VISIBLE);
        }else if (OrderTypeActivity.selectedOrderType.getOrderType().equals("curbside")) {
            curbside_pickup_sheet.setVisibility(View.VISIBLE); darkScreen.setVisibility(View.VISIBLE);
        }else {
            System.out.println("What Now?!");
        }
    }

    /**
     * The intent always carries order_type_str. address_str carries the destination text, built
     * differently for each order type.
     */
    private void launchOrderTimeActivity(){
        Intent myIntent = new Intent(this, OrderTimeActivity.class);
        myIntent.putExtra("order_type_str", OrderTypeActivity.selectedOrderType.getDispName());

        mDialog.setMessage("Calculating times...");
        showDialog();
        // Every type other than "delivery", "doordash" included, moves on with a zero fee and zero
        // delivery time.
        if(!OrderTypeActivity.selectedOrderType.getOrderType().equals("delivery")){
            DeliveryInfoActivity.deliveryFee = 0.00;
            DeliveryInfoActivity.deliveryTime = 0;
        }
        if(OrderTypeActivity.selectedOrderType.getOrderType().equals("delivery") || OrderTypeActivity.selectedOrderType.getOrderType().equals("doordash")) {
            // The note, if any, goes on its own line after AddressStr. If AddressStr is missing,
            // address_str is null.
            String order_address_str = (String) currAddress.get("AddressStr");
            if(order_address_str != null) {
                String noteStr = (String) currAddress.get("dNote");
                if (noteStr != null && !noteStr.equals("null") && !noteStr.equals("")) {
                    order_address_str = order_address_str + "\n" + noteStr;
                }
            }
            myIntent.putExtra("address_str", order_address_str);
        }else if (OrderTypeActivity.selectedOrderType.getOrderType().equals("curbside")) {
            myIntent.putExtra("address_str", (String) currVehicle.get("VehicleStr"));
        }else if (OrderTypeActivity.selectedOrderType.getOrderType().equals("custom")) {
            // Each prompt becomes "label: answer" plus a newline. For example, prompts "Table" and
            // "Seat" answered "12" and "3" give "Table: 12\nSeat: 3\n". With no prompts, no
            // address_str extra is added.
            if(OrderTypeActivity.selectedOrderType.getMappings().size() > 0){//User entered more information
                String cot_details = "";
                for(int a = 0; a < OrderTypeActivity.selectedOrderType.getMappings().size(); a++){
                    CustomObjects.CotMapping mapping = OrderTypeActivity.selectedOrderType.getMappings().get(a);
                    cot_details = cot_details + mapping.getValue() + ": " + mapping.getUserInput() + "\n";
                }
                myIntent.putExtra("address_str", cot_details);
            }
        }
        // This activity is not finished, so going back from the order time screen returns here.
        startActivity(myIntent);
        hideDialog();
    }

    /**
     * Called on a background thread. It clears MapsActivity.deliveryZone and then picks, among the
     * zones whose polygon contains the geocoded point, the one with the lowest fee.
     */
    private void setDeliveryZone(String addressStr){
        showDialog();
        Boolean inZone = false;
        ArrayList<HashMap> localDeliveryZones = (ArrayList) MapsActivity.deliveryZones.get("data");
        MapsActivity.deliveryZone.clear();
        Integer localDeliveryZonesSize = 0, iterator = 0;
        // 999 is the starting bound, so only zones with a fee below it can be picked. For example,
        // a point inside zones costing 5.00 and 3.00 ends with the 3.00 zone and a deliveryFee of
        // 300.0.
        Double minFee = 999.00;
        HashMap<String, Object> minZone = new HashMap<>();
        HashMap<String, Object> defaultZone = new HashMap<>();
        localDeliveryZonesSize = localDeliveryZones.size();

        //Polygon-based method
        LatLng latLng = addressToLocation(getApplicationContext(), addressStr);
        if(latLng != null) {
            hideDialog();
            for (HashMap zone : localDeliveryZones) {
                // polygonString is decoded as an encoded polyline. With geodesic set to false,
                // PolyUtil treats the polygon edges as rhumb lines.
                Boolean inZoneCheck = PolyUtil.containsLocation(latLng, PolyUtil.decode((String) zone.get("polygonString")), false);
                if (inZoneCheck) {
                    // The fee is parsed from toString(), so the zone may hold it either as a
                    // number or as a numeric string.
                    Double fee = Double.parseDouble(zone.get("DeliveryFee").toString());
                    if (fee < minFee) {
                        inZone = true;
                        // A clone of the zone is stored, so later puts such as deliveryStr do not
                        // change the entry in the zone list.
                        MapsActivity.deliveryZone = (HashMap) zone.clone();
                        minFee = fee;
                    }
                }
            }
        }else{
            hideDialog();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder dlgAlert = new AlertDialog.Builder(DeliveryInfoActivity.this);
                    dlgAlert.setTitle("Uh Oh...");
                    dlgAlert.setMessage("We're having trouble determining the delivery fee.");
                    dlgAlert.setCancelable(true);
                    dlgAlert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    dlgAlert.create().show();
                }
            });
            // If the address cannot be geocoded, it is not valid; the fee, time and threshold
            // statics are left as they were.
            validAddress = false;
            return;
        }

        // Validate, return success or failed alert, show submit button, & save info for order submission
        if(inZone){
            validAddress = true;
            // The chosen zone also records the address string it was matched for.
            this.deliveryStr = addressStr; MapsActivity.deliveryZone.put("deliveryStr", addressStr);
            // Stored times 100, so a fee of 3.5 becomes 350.0.
            deliveryFee  = minFee * 100;
            if(MapsActivity.deliveryZone.get("MinFreeDeliveryAmt") != null){
                String minFreeStr = MapsActivity.deliveryZone.get("MinFreeDeliveryAmt").toString();
                if(!minFreeStr.equals("") && !minFreeStr.equals("null")) {
                    // Also stored times 100: "25" becomes 2500.0. A missing, empty or "null" value
                    // gives 0.
                    minFreeDeliveryAmt = Double.parseDouble(minFreeStr) * 100;
                }else{minFreeDeliveryAmt = 0.00;}
            }else{minFreeDeliveryAmt = 0.00;}
            if(MapsActivity.deliveryZone.get("AvgDeliveryTime") != null){
                // Read as a String and parsed as an integer. A "null" value keeps the previous
                // deliveryTime.
                String avgTimeStr = (String) MapsActivity.deliveryZone.get("AvgDeliveryTime");
                if(!avgTimeStr.equals("null")) {
                    deliveryTime = Integer.parseInt(avgTimeStr);
                }
            }
            DeliveryInfoActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    btn_address_submit.getBackground().setColorFilter(localButtonBackgroundColor, PorterDuff.Mode.SRC_IN);
                }
            });

        }else{
            // Out of every zone: the alert and the reset of validAddress both happen inside the UI
            // runnable, so validAddress changes only once that runnable runs.
            hideDialog();
            DeliveryInfoActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    AlertDialog.Builder dlgAlert = new AlertDialog.Builder(DeliveryInfoActivity.this);
                    dlgAlert.setTitle("Uh Oh...");
                    dlgAlert.setMessage("Unfortunately, that address appears to be outside of our delivery zones. Please select another order type or try a different address.");
                    dlgAlert.setCancelable(true);
                    dlgAlert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    dlgAlert.create().show();
                    validAddress = false;
                }
            });
        }
    }

    //Convert a street address to coordinates
    public LatLng addressToLocation(Context context, String strAddress) {
        Geocoder coder = new Geocoder(context);
        List<Address> addresses;
        LatLng latLng = null;
        try {
            addresses = coder.getFromLocationName(strAddress, 5);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            Address location = addresses.get(0);
            latLng = new LatLng(location.getLatitude(), location.getLongitude());
        } catch (IOException e) {  //fall back to the geocoding web API if the device geocoder failed
            e.printStackTrace();
            rawStreetAdress = strAddress;
            geocodedLatLng = null;
            // Builds the web request to be run on a separate thread. Its callback stores the
            // coordinates in geocodedLatLng and then notifies the waiting caller.
            Runnable myRunnable = new Runnable() {
                public void run() {
                    HashMap<String,String> postData = new HashMap();
                    try
                    {
                        // Encodes in place. If encoding throws, the unencoded text is used in the
                        // URL.
                        rawStreetAdress = URLEncoder.encode(rawStreetAdress, "utf-8");
                    }catch(Exception ex){
                        System.out.println(ex);
                    }
                    // Request to the Google Geocoding API's JSON endpoint, with the address and an
                    // API key as query parameters.
                    String url = "https://maps.googleapis.com/maps/api/geocode/json?address=" + rawStreetAdress + "&key=YOUR_GOOGLE_MAPS_API_KEY";
                    WebServiceCalls.externalCallToAPI(url, postData, new WebServiceCalls.VolleyCallback(){
                        @Override
                        public void onReturn(String response){
                            JSONObject obj = null;
                            ArrayList<HashMap<String, Object>> results;
                            try{
                                obj = new JSONObject(response);

                                // Only the first geocoding result's geometry.location is read.
                                // With zero results, geocodedLatLng stays null.
                                results = SummaryAndPayActivity.breakJsonArray(new JSONArray(obj.getString("results")));
                                if(results.size() > 0){
                                    // Reads results[0].geometry.location and builds a LatLng from
                                    // its lat and lng values.
                                    HashMap geometry = (HashMap) results.get(0).get("geometry");
                                    HashMap latlng = (HashMap) geometry.get("location");
                                    Double lat = (Double) latlng.get("lat");
                                    Double lng = (Double) latlng.get("lng");
                                    geocodedLatLng = new LatLng(lat, lng);
                                }
                            }catch(JSONException e){
                            }
                            // The notify also runs after a JSONException, so the waiting thread
                            // wakes up with geocodedLatLng still null.
                            synchronized (SummaryAndPayActivity.mLock) {
                                SummaryAndPayActivity.mLock.notify();
                            }
                        }
                    });
                }
            };
            // The lock is taken before the worker thread starts, and wait() releases it. The
            // callback's notify needs that lock, so it cannot run before the caller is waiting,
            // and the wakeup cannot be lost.
            synchronized (SummaryAndPayActivity.mLock) {
                try {
                    Thread mThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Invoke method(s) to do the work
                            myRunnable.run();
                        }
                    });
                    mThread.start();
                    SummaryAndPayActivity.mLock.wait(); //waits for the geocoding response
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
            }
            // A null result from the web fallback is returned as null, the same as finding no
            // match on the device.
            if(geocodedLatLng == null){return null;}
            latLng = geocodedLatLng;
        }
        return latLng;
    }


    /**
     * Runs only for exactly five characters. It posts the zip, parses the response's "desc" field
     * as a second JSON object, and copies its City and StateAbb into the form. Any other length
     * shows an alert instead.
     */
    private void pullZipCodeData(){
        if (editText_delivery_zip.getText().toString().length() == 5) {
            showDialog();
            String url = "https://www.ordering-support.example/api/index.php/api/getZipCodeInfo";
            HashMap<String,String> postData = new HashMap();
            postData.put("zip", editText_delivery_zip.getText().toString());
            WebServiceCalls.callToAPI(url, postData, new WebServiceCalls.VolleyCallback(){
                @Override
                public void onReturn(String response){
                    // The dialog is hidden first, so it goes away even if the response cannot be
                    // parsed.
                    hideDialog();
                    JSONObject obj = null;
                    JSONObject zipResponse;
                    HashMap<String,Object> zipInfo;
                    try{
                        obj = new JSONObject(response);
                        zipResponse = new JSONObject(obj.getString("desc"));
                        zipInfo = SummaryAndPayActivity.breakJsonObject(zipResponse);
                        // An empty result leaves the city and state fields as they were.
                        if(zipInfo.size() > 0){
                            editText_delivery_city.setText((String) zipInfo.get("City"));
                            editText_delivery_state.setText((String) zipInfo.get("StateAbb"));
                        }
                    }catch(JSONException e){
                        System.out.println(e);
                    }
                }

            });
            return;
        }else{
            hideDialog();
            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
            dlgAlert.setTitle("Uh oh");
            dlgAlert.setMessage("Please enter a valid  5 digit zip.");
            dlgAlert.setCancelable(true);
            dlgAlert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            dlgAlert.create().show();
        }
    }

    /**
     * Shows a one-button alert. The button is recolored after show(), because getButton returns it
     * only once the dialog is shown.
     */
    private void showAlert(String errorTitle, String errorMsg){
        AlertDialog alertDialog = new AlertDialog.Builder(DeliveryInfoActivity.this).create();
        alertDialog.setTitle(errorTitle);
        alertDialog.setMessage(errorMsg);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
        Button nbutton = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        nbutton.setTextColor(Color.DKGRAY);
    }

    /**
     * Rows depend on the order type: saved addresses for "delivery" and "doordash", saved vehicles
     * for "curbside", one input row per prompt for "custom", and empty rows otherwise.
     */
    class CustomAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            int arraySize = 0;
            if(!OrderTypeActivity.selectedOrderType.getOrderType().equals("delivery") && !OrderTypeActivity.selectedOrderType.getOrderType().equals("doordash")) {
                if (OrderTypeActivity.selectedOrderType.getOrderType().equals("curbside")) {
                    if(streetAddressArray != null){
                        arraySize = vehicleArray.size();
                    }
                }else if(OrderTypeActivity.selectedOrderType.getOrderType().equals("custom")) {
                    if(OrderTypeActivity.selectedOrderType.getMappings().size() > 0) {
                            arraySize = OrderTypeActivity.selectedOrderType.getMappings().size();//This displays all questions for user inputs
                    }else{arraySize = 1;}
                } else {
                    System.out.println("What Now?!");
                    listview.setDivider(null);
                    listview.setDividerHeight(0);
                    // Unknown order types get two empty rows with the dividers removed.
                    arraySize = 2;
                }
            }else {
                if(streetAddressArray != null){
                    arraySize = streetAddressArray.size();
                }
            }
            return arraySize;
        }
        @Override
        public Object getItem(int i) { return null; }
        @Override
        public long getItemId(int i) { return 0; }
        /**
         * Stores the position and refreshes the list, so callers that also call
         * notifyDataSetChanged refresh it twice.
         */
        public void setSelectedIndex(int position) {
            mSelectedItem = position;
            notifyDataSetChanged();
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if(!OrderTypeActivity.selectedOrderType.getOrderType().equals("delivery") && !OrderTypeActivity.selectedOrderType.getOrderType().equals("doordash")) {
                if (OrderTypeActivity.selectedOrderType.getOrderType().equals("curbside")) {
                    convertView = getLayoutInflater().inflate(R.layout.layout_listview_delivery_info, parent, false);
                    tV_street_address = (TextView) convertView.findViewById(R.id.tV_street_address);
                    if(vehicleArray != null) {
                        if(vehicleArray.get(position).containsKey("VehicleStr")){
                            String vehicleStr = (String) vehicleArray.get(position).get("VehicleStr");
                            tV_street_address.setText(vehicleStr);
                        }
                    }
                    // HashMap.equals compares contents, so the row whose entry matches the current
                    // vehicle clone is highlighted, and the submit button is shown as active.
                    if(!currVehicle.isEmpty() && vehicleArray.size() > 0){
                        if(vehicleArray.get(position).equals(currVehicle)){
                            convertView.setBackgroundColor(getResources().getColor(R.color.listSelector));
                            btn_address_submit.getBackground().setColorFilter(localButtonBackgroundColor, PorterDuff.Mode.SRC_IN);
                        }
                    }
                }else if(OrderTypeActivity.selectedOrderType.getOrderType().equals("custom")) {
                    convertView = getLayoutInflater().inflate(R.layout.layout_listview_cot_textfield, parent, false);
                    eT_cot = (TextView) convertView.findViewById(R.id.eT_cot);
                    // Guards against a position past the prompt list, as happens with the single
                    // row shown for a "custom" type with no prompts.
                    if (OrderTypeActivity.selectedOrderType.getMappings().size() > position) { //Fixers to protect against errors
                        String savedInputStr = OrderTypeActivity.selectedOrderType.getMappings().get(position).getUserInput();
                        if (savedInputStr != null && !savedInputStr.equals("null") && !savedInputStr.equals("")) {
                            // Restores an earlier answer before the text watcher is attached, so
                            // restoring the text does not write it back.
                            eT_cot.setText(savedInputStr);
                        }
                        String hint = "";
                        // The hint joins the label and the user hint with a colon. For example,
                        // "Table" and "by the window" give "Table:by the window".
                        if(!OrderTypeActivity.selectedOrderType.getMappings().get(position).getValue().equals("")){hint = OrderTypeActivity.selectedOrderType.getMappings().get(position).getValue();}
                        if(!OrderTypeActivity.selectedOrderType.getMappings().get(position).getUserHint().equals("")){
                            hint = hint + ":" + OrderTypeActivity.selectedOrderType.getMappings().get(position).getUserHint();
                        }
                        eT_cot.setHint(hint);
                        // The submit button stays gray until every prompt has a non-empty answer.
                        Boolean dataIsComplete = true;
                        for(CustomObjects.CotMapping m: OrderTypeActivity.selectedOrderType.getMappings()){
                            if(m.getUserInput().equals("")){
                                dataIsComplete = false; break;
                            }
                        }
                        if(dataIsComplete){
                            btn_address_submit.getBackground().setColorFilter(localButtonBackgroundColor, PorterDuff.Mode.SRC_IN);
                        }else{
                            btn_address_submit.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                        }
                    }else{
                        System.out.print("What Now?!");
                    }

                    // Each keystroke is saved into the prompt at this row's position. Because rows
                    // are never recycled, each watcher stays tied to the position it was created
                    // for.
                    eT_cot.addTextChangedListener(new TextWatcher() {
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }
                        @Override
                        public void afterTextChanged(Editable s) {
                            String input = s.toString();
                            OrderTypeActivity.selectedOrderType.getMappings().get(position).setUserInput(input);
                            //Check if entire form is complete
                            Boolean dataIsComplete = true;
                            for(CustomObjects.CotMapping m: OrderTypeActivity.selectedOrderType.getMappings()){
                                if(m.getUserInput().equals("")){
                                    dataIsComplete = false; break;
                                }
                            }
                            if(dataIsComplete){
                                btn_address_submit.getBackground().setColorFilter(localButtonBackgroundColor, PorterDuff.Mode.SRC_IN);
                            }else{
                                btn_address_submit.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                            }
                        }
                    });

                } else {
                    convertView = getLayoutInflater().inflate(R.layout.layout_listview_delivery_info, parent, false);
                }
            }else {
                convertView = getLayoutInflater().inflate(R.layout.layout_listview_delivery_info, parent, false);
                tV_street_address = (TextView) convertView.findViewById(R.id.tV_street_address);
                if(streetAddressArray != null) {
                    if(streetAddressArray.get(position).containsKey("AddressStr")){
                        String addressStr = (String) streetAddressArray.get(position).get("AddressStr");
                        //Check for Order Notes
                        String noteStr = (String) streetAddressArray.get(position).get("dNote");
                        if (noteStr != null && !noteStr.equals("") && !noteStr.equals("null")) {
                            addressStr = addressStr + "\n" + noteStr;
                        }
                        tV_street_address.setText(addressStr);
                    }
                    if(!currAddress.isEmpty()){
                        // List entries never carry the contactless key, so it is removed before
                        // the equals check. The submit handler writes it back from the switch.
                        currAddress.remove("contactless"); //don't need this for filtering by selected row
                        if(streetAddressArray.size() > 0){
                            if(streetAddressArray.get(position).equals(currAddress)){
                                convertView.setBackgroundColor(getResources().getColor(R.color.listSelector));
                                btn_address_submit.getBackground().setColorFilter(localButtonBackgroundColor, PorterDuff.Mode.SRC_IN);
                                // Each time the selected row is drawn, the zone check runs again.
                                // A refresh after a save or a tap therefore repeats the check
                                // already started by that handler.
                                if (OrderTypeActivity.selectedOrderType.getOrderType().equals("delivery")) {
                                    mDialog.setMessage("Checking address...");
                                    String addStr = (String) currAddress.get("AddressStr");
                                    AsyncTask.execute(new Runnable() {
                                        public void run() {
                                            setDeliveryZone(addStr); //provide home address string for fees
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }
            return convertView;
        }
    }

    /**
     * Posting to the UI thread lets setDeliveryZone and the network callbacks show the dialog from
     * any thread.
     */
    private void showDialog(){
        runOnUiThread(new Runnable() {
            public void run() {
                mDialog.show();
            }
        });
    }

    /**
     * hide() keeps the dialog for reuse; it is only dismissed in onDestroy.
     */
    private void hideDialog(){
        runOnUiThread(new Runnable() {
            public void run() {
                mDialog.hide();
            }
        });
    }


    /**
     * Shows the switch only for "doordash" when unattended delivery is allowed. It never hides the
     * switch.
     */
    private void showContactlessSwitch(){
        if(allowsUnattended) {
            if (OrderTypeActivity.selectedOrderType.getOrderType().equals("doordash")) {
                contactless_switch.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Unchecks and hides the switch. A stored contactless flag is forced to false, but only when
     * the key already exists.
     */
    private void hideContactlessSwitch(){
        contactless_switch.setChecked(false);
        contactless_switch.setVisibility(View.GONE);
        if(currAddress.containsKey("contactless") && currAddress.get("contactless") != null) {
            currAddress.put("contactless", false);
        }
    }

    private void showListView(){
        mTvnoData.setVisibility(View.GONE);
        mIvnoData.setVisibility(View.GONE);
        listview.setVisibility(View.VISIBLE);
        showContactlessSwitch();
    }
    /**
     * Shows the empty-state placeholder. The text depends on the order type, and getDelivery()
     * also counts as an address-based type.
     */
    private void hideListView(){
        mTvnoData.setVisibility(View.VISIBLE);
        mIvnoData.setVisibility(View.VISIBLE);
        listview.setVisibility(View.GONE);
        hideContactlessSwitch();
        if(OrderTypeActivity.selectedOrderType.getOrderType().equals("delivery") || OrderTypeActivity.selectedOrderType.getOrderType().equals("doordash") || OrderTypeActivity.selectedOrderType.getDelivery()){
            mTvnoData.setText("Add An Address");//delivery_empty_screen
        }else if(OrderTypeActivity.selectedOrderType.getOrderType().equals("curbside")){
            mTvnoData.setText("Add A Vehicle");//curbside_empty_screen
        }else{
            mTvnoData.setText("Add Information");//cot_empty_screen
        }
    }

    /**
     * Only the first back key event, with repeat count 0, is routed to onBackPressed; held-key
     * repeats and other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
        //Handles the back button on the device
        if ((keyCode == KeyEvent.KEYCODE_BACK) && sdkVersion > 5 && event.getRepeatCount() == 0)
        {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onBackPressed() {
        backButtonTapped();
    }

    /**
     * Coming from the order type screen, it starts OrderTypeActivity without finishing this one.
     * Coming from the pay screen, it zeroes the fee and time for non-delivery types, finishes, and
     * starts SummaryAndPayActivity.
     */
    private void backButtonTapped(){//Handles logic when user taps back
        if(!OrderTypeActivity.fromPayScreen) {
            //Return to new order activity
            Intent returnIntent = new Intent(this, OrderTypeActivity.class);
            startActivity(returnIntent);
        }else{
            //Return to pay screen
            //If order type is not delivery, make sure there are no saved delivery fees.
            if(!OrderTypeActivity.selectedOrderType.getOrderType().equals("delivery")){
                DeliveryInfoActivity.deliveryFee = 0.00;
                DeliveryInfoActivity.deliveryTime = 0;
            }
            finish();
            Intent returnIntent = new Intent(this, SummaryAndPayActivity.class);
            startActivity(returnIntent);
        }
    }
}
