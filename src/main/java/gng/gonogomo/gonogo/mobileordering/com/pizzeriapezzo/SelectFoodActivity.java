package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.shasin.notificationbanner.Banner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectFoodActivity extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Index into menuItemArray and menuCats of the category the list shows; the adapter, the item
     * click handlers and the CATIDX extra all read it. Because it is static it keeps the selected
     * category when this screen is rebuilt, and it returns to 0 when a different location is
     * chosen in onCreate or when clearDataGoBack runs.
     */
    public static Integer catIdx = 0;
    /**
     * Once true, picking an item skips the map confirmation and opens the options screen directly.
     * Only clearDataGoBack sets it back to false, so while localConfirmLocationPrompt is on the
     * map panel appears once per order.
     */
    public static Boolean confirmLocationShown = false;

    private Toolbar mToolBar;
    private EditText mEtSearch;
    private Button mBtnCancel;
    private RecyclerView mRvMyBusinesses;
    private ListView listview;
    private ImageButton mIbfoodBasket;
    private HorizontalScrollView scrollView;
    private LinearLayout linearLayout;
    private RelativeLayout dark_screen_view;
    /**
     * Number of entries in MapsActivity.finalOrderArray, refreshed by onPrepareOptionsMenu and
     * setFoodBasketImage. onOptionsItemSelected uses the last refreshed value to decide whether
     * the cart counts as empty.
     */
    Integer itemCt = 0;
    private Menu menu;
    private RelativeLayout tutorial_swipe_animation_view, tutorial_prompt_view, relativeLayout_banner_cancel;
    private LinearLayout upsell_view, map_view;
    private ImageView upsell_imageView;
    private TextView upsell_label, tv_warning_title, tv_warning_message, map_short_name_lbl, map_address_lbl;
    private Button upsell_neg_button, upsell_pos_button, map_confirm_btn, map_cancel_btn;
    /**
     * Display density used to turn the dp sizes of the category buttons into pixels; 280 dp at a
     * density of 2.0 gives 560 px.
     */
    private float scale;

    private Integer locationCheckCt = 0;
    private SharedPreferences settings;
    private int offset = 0;
    private boolean mIsLoading = false;
    private boolean mIsLastPage = false;
    /**
     * One adapter instance is kept for the life of the screen, so changing catIdx and calling
     * notifyDataSetChanged redraws the list that setupList attached it to.
     */
    private CustomAdapter customAdapter = new CustomAdapter();
    /**
     * Loading spinner shown by onCreate and by the launch helpers. It is hidden, not dismissed,
     * when the menu response is handled or the last row is drawn, so the same dialog can be shown
     * again; onDestroy is the one place it is dismissed.
     */
    private ProgressDialog mDialog;
    private static final String TAG = "SelectFoodActivity";
    private String url = "";
    /**
     * Order details copied from MapsActivity in onStart; a null or empty map makes onResume open
     * the redirect dialog of bootEmBack.
     */
    private HashMap<String, Object> orderDetailDict = new HashMap<>();
    /**
     * One map per menu row of the last successful response, in response order; its size decides
     * whether the no-data views replace the list.
     */
    private ArrayList<HashMap<String, Object>> dbMenuArray = new ArrayList<>();
    /**
     * Menu items built from dbMenuArray in the same order; splitMenuData groups this flat list by
     * category.
     */
    private ArrayList<CustomObjects.MenuItem> rawMenuItemArray = new ArrayList<>();
    /**
     * Distinct posCat values of the last response, in first-seen order.
     */
    private ArrayList<String> dbRawMenuCats = new ArrayList<>();
    /**
     * Items grouped per category, index for index with menuCatArray and menuCats, so
     * menuItemArray.get(catIdx) is the list behind the category button with id catIdx.
     */
    private ArrayList<ArrayList<CustomObjects.MenuItem>> menuItemArray = new ArrayList<>();
    private ArrayList<String> menuCatDescs = new ArrayList<>();
    /**
     * One map per distinct cleanCat, holding the keys "cleanCat" and "catDesc", in the order the
     * categories first appear among the items.
     */
    private ArrayList<HashMap<String, Object>> menuCatArray = new ArrayList<>();
    /**
     * The list the category buttons are built from. After splitMenuData it is the same list object
     * as menuItemCats, so the clear in queryResponseHandler also empties menuItemCats before
     * splitMenuData refills it.
     */
    private ArrayList<HashMap<String, Object>> menuCats = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> menuItemCats = new ArrayList<>();
    /**
     * Tags which request a response belongs to; pullMenuItems sets it to 1 and
     * queryResponseHandler ignores any other value.
     */
    private Integer queryNum;
    private Boolean isLoaded = false;
    /**
     * POS source of the chosen location. The value "clover" turns on the ticket-lock checks before
     * an item is picked and, together with useEcommercePay, the key request in getPakmsKey.
     */
    private String api_src = "";
    /**
     * Last parsed response object. It is static because the static pullUpsellData and pullTenders
     * callbacks write to it as well as the instance handlers.
     */
    private static JSONObject jObject = new JSONObject();
    private static JSONArray jArray = new JSONArray();
    /**
     * Index into locationArray of the chosen location; onCreate forces it to 0 when the order
     * details hold exactly one location.
     */
    public static Integer locationIdx = 0;
    /**
     * Locations from the order details; onMapReady reads the name, address and coordinates of
     * entry locationIdx from it.
     */
    private ArrayList<HashMap<String, Object>> locationArray = new ArrayList<>();
    private Typeface menuCatFont, menuCatDescFont, menuItemFont, menuItemDescFont, menuItemPriceFont;
    /**
     * Upsells that checkUpsells found eligible for the current cart, in MapsActivity.upsellArray
     * order. Element 0 is the only one offered and the one the accept button acts on.
     */
    private ArrayList<CustomObjects.Upsell> eligibleUpsells = new ArrayList<>();
    /**
     * Item handed to SelectOptionsActivity through this static field; it is set before each start
     * of that screen, to a clone of the row's item when a price level was picked.
     */
    public static CustomObjects.MenuItem selectedItem = new CustomObjects.MenuItem();
    Marker mCurrLocationMarker;
    /**
     * Markers the map camera is fitted to once the map has loaded; onMapReady clears and refills
     * it on each map load.
     */
    private ArrayList<Marker> mMarkerArray = new ArrayList<>();
    GoogleApiClient mGoogleApiClient;
    Location mLastLocation;
    LocationRequest mLocationRequest;
    LocationListener mLocationListener;
    LocationManager mLocationManager;
    MapView mMapView;
    private GoogleMap googleMap;

    /**
     * Theme colors start from the app resources in onCreate and are replaced by any
     * comma-separated channel values found in MapsActivity.ntwkConstants.
     */
    private Integer localBaseColor = 0;
    private Integer localAccentColor = 0;
    private Integer localAccentColorSecondary = 0;
    private Integer localNavigationBackgroundColor = 0;
    private Integer localNavigationTitleColor = 0;
    private Integer localButtonTextColor = 0;
    private Integer localTextFieldColor = 0;
    private Integer localTextFieldActive = 0;
    private Integer localToolbarTintColor = 0;
    private Integer localActivityIndicatorColor = 0;
    private static Integer localButtonBackgroundColor = 0;
    private String localNavBarImage = "";
    /**
     * Whether picking an item first shows the map to confirm the location; the Constants default
     * stays unless the network constants carry a confirmLocation value.
     */
    private Boolean localConfirmLocationPrompt = Constants.showConfirmLocationPrompt;
    /**
     * Map built from the "desc" object of the getPakmsKey response. It is static, so other screens
     * can read it after this one has finished.
     */
    public static HashMap<String, Object> eCommerceObj = new HashMap<>();
    /**
     * Turned on only by a useEcommercePay constant of "true" or "TRUE"; together with a clover
     * api_src it makes onCreate call getPakmsKey.
     */
    private Boolean useEcommercePay = false;
    private static final int PAGE_SIZE = 20;
    /**
     * Set by checkDollarLockout when the cart total reaches a new lockout step. While true, both
     * the decline button and the basket action go to OrderTimeActivity instead of checkout.
     */
    public static Boolean sendBackToTime = false;
    private LinearLayoutManager layoutManager;

    //---------------------  on Resume  -----------------------------------//
    @Override
    public void onResume() {
        super.onResume();
        // Invalidating the options menu makes onPrepareOptionsMenu run again, so the basket icon
        // matches items added on the options screen before returning here.
        supportInvalidateOptionsMenu();
        // onStart runs before onResume and copies the order details, so an empty map here means
        // MapsActivity held none, and the redirect dialog is shown.
        if ((orderDetailDict == null || orderDetailDict.isEmpty())) {
            bootEmBack();
        }

        // An empty cart resets any lockout period left from earlier items; a non-empty cart is
        // checked against the dollar lockout, which may set sendBackToTime and show a warning
        // banner.
        if (MapsActivity.finalOrderArray != null) {
            if (MapsActivity.finalOrderArray.size() == 0) {
                MapsActivity.maxLockoutPeriod = new CustomObjects.LockOutPeriod();
            } else {
                checkDollarLockout();
            }
            // The urgent message banner is rebuilt on every resume until the user taps its X,
            // which sets urgentMsgBannerShown. A message such as "Closed at 8" is shown with a
            // second line asking the user to click X; the text "null" is treated like a missing
            // message.
            if (!OrderTypeActivity.urgentMsgBannerShown) {
                String umsg = (String) OrderTypeActivity.currLocation.get("urgentMsg");
                if (umsg != null && !umsg.equals("") && !umsg.equals("null")) {
                    String urgentMsg = umsg + "\nclick X to dismiss.";
                    Banner.make(rootview, getBaseContext(), Banner.TOP, R.layout.banner_warning);
                    tv_warning_title = (TextView) Banner.getInstance().getBannerView().findViewById(R.id.tv_warning_title);
                    tv_warning_message = (TextView) Banner.getInstance().getBannerView().findViewById(R.id.tv_warning_message);
                    relativeLayout_banner_cancel = (RelativeLayout) Banner.getInstance().getBannerView().findViewById(R.id.rlCancel);
                    tv_warning_title.setText("Urgent Message:");
                    tv_warning_message.setText(urgentMsg);
                    Banner.getInstance().show();
                    bannerClickListener();
                }
            }

        }
    }

    //---------------------  Loading First Start  -----------------------------------//
    @Override
    public void onStart() {
        super.onStart();
        // The order details are re-read and the menu is requested on every start, so coming back
        // from another screen reloads the menu; catIdx is static, so the same category is
        // highlighted after the rebuild.
        orderDetailDict = MapsActivity.orderDetailDict;
        pullMenuItems();
    }

    //---------------------  on Destroy  -----------------------------------//
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog here keeps its window from outliving this activity; hideDialog
        // only hides it.
        mDialog.dismiss();
    }

    //---------------------  Loading First Load  -----------------------------------//
    public static View rootview;

    /**
     * Sets up the screen in a fixed order: the chosen location and the shared state tied to it,
     * then colors from the network constants that setNtwkConstants loads, then the dialog, views
     * and listeners, then the background fetches and the one-time swipe tutorial. The menu itself
     * is requested in onStart, not here.
     */
    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_food);


        //-------------------- Setting up default colors ------------------------------//
        localBaseColor = AppApplication.getContext().getResources().getColor(R.color.colorPrimary);
        // These resource values are defaults; the ntwkConstants block below overwrites each one
        // whose key holds a usable value.
        localAccentColor = AppApplication.getContext().getResources().getColor(R.color.colorAccent);
        localAccentColorSecondary = AppApplication.getContext().getResources().getColor(R.color.colorAccentSecondary);
        localNavigationBackgroundColor = AppApplication.getContext().getResources().getColor(R.color.navigationBarBackground);
        localButtonBackgroundColor = AppApplication.getContext().getResources().getColor(R.color.buttonBackgroundColor);
        localButtonTextColor = AppApplication.getContext().getResources().getColor(R.color.buttonTextColor);
        localTextFieldColor = AppApplication.getContext().getResources().getColor(R.color.textFieldColor);
        localTextFieldActive = AppApplication.getContext().getResources().getColor(R.color.colorPrimary);
        localToolbarTintColor = AppApplication.getContext().getResources().getColor(R.color.colorPrimary);
        localActivityIndicatorColor = AppApplication.getContext().getResources().getColor(R.color.colorAccent);

        tutorial_swipe_animation_view = (RelativeLayout) findViewById(R.id.tutorial_swipe_animation_view);
        tutorial_prompt_view = (RelativeLayout) findViewById(R.id.tutorial_prompt_view);
        map_view = (LinearLayout) findViewById(R.id.map_view);
        map_short_name_lbl = (TextView) findViewById(R.id.map_short_name_lbl);
        map_address_lbl = (TextView) findViewById(R.id.map_address_lbl);
        map_confirm_btn = (Button) findViewById(R.id.map_confirm_btn);
        map_cancel_btn = (Button) findViewById(R.id.map_cancel_btn);
        // The map confirmation panel stays hidden until an item is picked while
        // localConfirmLocationPrompt is on.
        map_view.setVisibility(View.GONE);
        // Without a location list a blocking error dialog is shown whose OK button closes the
        // screen; the rest of onCreate still runs afterwards.
        locationArray = (ArrayList<HashMap<String, Object>>) MapsActivity.orderDetailDict.get("locations");
        if (locationArray == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(SelectFoodActivity.this);
            builder.setTitle("Error");
            builder.setMessage("Failed to load menu. Please try again. (Error 03B)")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            finish();
                        }
                    });
            final AlertDialog alert = builder.create();
            alert.show();
            Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
            positiveButton.setTextColor(Color.BLACK);
        } else {
            // With a single location the index is forced to 0, whatever an earlier screen left in
            // the static locationIdx.
            if (locationArray.size() == 1) {
                locationIdx = 0;
            }
            api_src = (String) locationArray.get(locationIdx).get("api_src");
            // The chosen location's upsells, network constants, hours and requests replace the
            // last one's.
            if (!locationArray.get(locationIdx).equals(OrderTypeActivity.currLocation)) {
                MapsActivity.upsellArray.clear();
                catIdx = 0;
            }
            OrderTypeActivity.currLocation = locationArray.get(locationIdx);
            // Both calls are keyed by the location's ntwkid and run before the color block, which
            // reads MapsActivity.ntwkConstants.
            MapsActivity.setNtwkConstants((String) OrderTypeActivity.currLocation.get("ntwkid"));
            MapsActivity.setLocationHours((String) OrderTypeActivity.currLocation.get("ntwkid"));
        }
        // Density of the display, kept in scale for the button sizes computed in setupMenuCatList.
        scale = getBaseContext().getResources().getDisplayMetrics().density;
        // Each color constant holds three decimal channel values separated by commas, formatted
        // into a hex string for Color.parseColor; "255,128,0" becomes "#ff8000". A missing key, an
        // empty value or the text "null" keeps the resource default, and a value that is not three
        // integers makes Integer.valueOf or the array access throw. When ntwkConstants is null or
        // empty, every color stays at its default.
        if (MapsActivity.ntwkConstants != null && MapsActivity.ntwkConstants.size() > 0) {
            String baseColor_app = MapsActivity.ntwkConstants.get("baseColor_app");
            if (baseColor_app != null && !baseColor_app.equals("null") && !baseColor_app.equals("")) {
                String[] baseColor_str = baseColor_app.split(",");
                String baseColor = String.format("#%02x%02x%02x", Integer.valueOf(baseColor_str[0]),
                        Integer.valueOf(baseColor_str[1]), Integer.valueOf(baseColor_str[2]));

                // The base color also sets the text field, active text field and toolbar tint
                // colors, which have their own resource defaults.
                localBaseColor = Color.parseColor(baseColor);
                localTextFieldColor = Color.parseColor(baseColor);
                localTextFieldActive = Color.parseColor(baseColor);
                localToolbarTintColor = Color.parseColor(baseColor);
            }

            String accentColor_app = MapsActivity.ntwkConstants.get("accentColor_app");
            if (accentColor_app != null && !accentColor_app.equals("null") && !accentColor_app.equals("")) {
                String[] accentColor_str = accentColor_app.split(",");
                String accentColor = String.format("#%02x%02x%02x", Integer.valueOf(accentColor_str[0]),
                        Integer.valueOf(accentColor_str[1]), Integer.valueOf(accentColor_str[2]));

                localAccentColor = Color.parseColor(accentColor);
            }
            String accentColorSecondary_app = MapsActivity.ntwkConstants.get("accentColorSecondary_app");
            if (accentColorSecondary_app != null && !accentColorSecondary_app.equals("null") && !accentColorSecondary_app.equals("")) {
                String[] secondaryColor_str = accentColorSecondary_app.split(",");
                String secondaryColor = String.format("#%02x%02x%02x", Integer.valueOf(secondaryColor_str[0]),
                        Integer.valueOf(secondaryColor_str[1]), Integer.valueOf(secondaryColor_str[2]));

                localAccentColorSecondary = Color.parseColor(secondaryColor);
            }

            // The navigation color is later applied to both the status bar and the action bar
            // background.
            String navigationBackgroundColor = MapsActivity.ntwkConstants.get("navColor_app");
            if (navigationBackgroundColor != null && !navigationBackgroundColor.equals("null") && !navigationBackgroundColor.equals("")) {
                String[] navigationBackgroundColor_str = navigationBackgroundColor.split(",");
                localNavigationBackgroundColor = Color.parseColor(String.format("#%02x%02x%02x", Integer.valueOf(navigationBackgroundColor_str[0]),
                        Integer.valueOf(navigationBackgroundColor_str[1]), Integer.valueOf(navigationBackgroundColor_str[2])));

            }

            String buttonColor_app = MapsActivity.ntwkConstants.get("buttonColor_app");
            if (buttonColor_app != null && !buttonColor_app.equals("null") && !buttonColor_app.equals("")) {
                String[] buttonColor_str = buttonColor_app.split(",");
                String.format("#%02x%02x%02x", Integer.valueOf(buttonColor_str[0]),
                        Integer.valueOf(buttonColor_str[1]), Integer.valueOf(buttonColor_str[2]));
            }

            String navigationTitleColor = MapsActivity.ntwkConstants.get("navigationTitleColor");
            if (navigationTitleColor != null && !navigationTitleColor.equals("null") && !navigationTitleColor.equals("")) {
                String[] navigationTitleColor_str = navigationTitleColor.split(",");
                localNavigationTitleColor = Color.parseColor(String.format("#%02x%02x%02x", Integer.valueOf(navigationTitleColor_str[0]),
                        Integer.valueOf(navigationTitleColor_str[1]), Integer.valueOf(navigationTitleColor_str[2])));

            }

            // This color lands in a static field, so it is shared by every instance of this
            // screen.
            String buttonBackgroundColor = MapsActivity.ntwkConstants.get("buttonBackgroundColor");
            if (buttonBackgroundColor != null && !buttonBackgroundColor.equals("null") && !buttonBackgroundColor.equals("")) {
                String[] buttonBackgroundColor_str = buttonBackgroundColor.split(",");
                localButtonBackgroundColor = Color.parseColor(String.format("#%02x%02x%02x", Integer.valueOf(buttonBackgroundColor_str[0]),
                        Integer.valueOf(buttonBackgroundColor_str[1]), Integer.valueOf(buttonBackgroundColor_str[2])));

            }

            String buttonTextColor = MapsActivity.ntwkConstants.get("buttonTextColor");
            if (buttonTextColor != null && !buttonTextColor.equals("null") && !buttonTextColor.equals("")) {
                String[] buttonTextColor_str = buttonTextColor.split(",");
                localButtonTextColor = Color.parseColor(String.format("#%02x%02x%02x", Integer.valueOf(buttonTextColor_str[0]),
                        Integer.valueOf(buttonTextColor_str[1]), Integer.valueOf(buttonTextColor_str[2])));

            }

            // Without an activityIndicatorColor value the indicator takes the accent color, which
            // by now already holds any accentColor_app override.
            String activityIndicatorColor = MapsActivity.ntwkConstants.get("activityIndicatorColor");
            if (activityIndicatorColor != null && !activityIndicatorColor.equals("null") && !activityIndicatorColor.equals("")) {
                String[] activityIndicatorColor_str = activityIndicatorColor.split(",");
                String temp = String.format("#%02x%02x%02x", Integer.valueOf(activityIndicatorColor_str[0]),
                        Integer.valueOf(activityIndicatorColor_str[1]), Integer.valueOf(activityIndicatorColor_str[2]));
                System.out.println(temp);
                localActivityIndicatorColor = Color.parseColor(temp);
            } else {
                localActivityIndicatorColor = localAccentColor;
            }

            // setStatusBarColor exists from Lollipop on and only takes effect when the window
            // draws the system bar backgrounds and the translucent status flag is cleared, so the
            // flags change first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(localNavigationBackgroundColor);
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(localNavigationBackgroundColor));
            }
            // A nav bar image replaces the action bar title with the custom actionbar layout,
            // keeps the up button, and loads the image by its name from the business images upload
            // path.
            localNavBarImage = MapsActivity.ntwkConstants.get("navBarImage");
            if (localNavBarImage != null && !localNavBarImage.equals("null") && !localNavBarImage.equals("")) {
                getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                getSupportActionBar().setCustomView(R.layout.actionbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                String img = "https://www.menu-service.example/api/uploads/businessimages/" + localNavBarImage;
                ImageView actionbarImage = (ImageView) findViewById(R.id.action_bar_image);
                Glide.with(this)
                        .load(img)
                        .into(actionbarImage);
            }

            // Only "true" or "TRUE" turn the prompt on; any other usable value, such as "True" or
            // "yes", turns it off, and a missing value keeps the Constants default.
            String confirmLocation = MapsActivity.ntwkConstants.get("confirmLocation");
            if (confirmLocation != null && !confirmLocation.equals("null") && !confirmLocation.equals("")) {
                if (confirmLocation.equals("true") || confirmLocation.equals("TRUE")) {
                    localConfirmLocationPrompt = true;
                } else {
                    localConfirmLocationPrompt = false;
                }
            }

            // This value can only turn the flag on; anything other than "true" or "TRUE" leaves it
            // false.
            String useEcommercePayStr = MapsActivity.ntwkConstants.get("useEcommercePay");
            if (useEcommercePayStr != null && !useEcommercePayStr.equals("null") && !useEcommercePayStr.equals("")) {
                if (useEcommercePayStr.equals("true") || useEcommercePayStr.equals("TRUE")) {
                    useEcommercePay = true;
                }
            }
        }


        // The dialog cannot be cancelled by the user and is shown at once; queryResponseHandler,
        // the last drawn list row or an empty category list hides it.
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);
        mDialog.setIndeterminate(true);
        showDialog();

        // These no-data views take the list's place when the device is offline or the menu
        // response is empty or unsuccessful.
        mTvnoData = (TextView) findViewById(R.id.textView_no_data);
        mIvnoData = (ImageView) findViewById(R.id.imageView_no_data);
        listview = (ListView) findViewById(R.id.lV_select_food);
        scrollView = (HorizontalScrollView) findViewById(R.id.scrollView_food_type);

        dark_screen_view = (RelativeLayout) findViewById(R.id.RelativeLayout_DarkScreen);
        upsell_view = (LinearLayout) findViewById(R.id.upsell_view);
        upsell_imageView = (ImageView) findViewById(R.id.upsell_imageView);
        upsell_label = (TextView) findViewById(R.id.upsell_label);
        upsell_neg_button = (Button) findViewById(R.id.upsell_neg_btn);
        upsell_pos_button = (Button) findViewById(R.id.upsell_pos_btn);

        // Stored before the banner below is made, since Banner.make attaches to this view.
        rootview = findViewById(android.R.id.content);
        // Same urgent message banner as in onResume; it is made here as well, so it appears on
        // first creation.
        if (!OrderTypeActivity.urgentMsgBannerShown) {
            String umsg = (String) OrderTypeActivity.currLocation.get("urgentMsg");
            if (umsg != null && !umsg.equals("") && !umsg.equals("null")) {
                String urgentMsg = umsg + "\nclick X to dismiss.";
                Banner.make(rootview, getBaseContext(), Banner.TOP, R.layout.banner_warning);
                tv_warning_title = (TextView) Banner.getInstance().getBannerView().findViewById(R.id.tv_warning_title);
                tv_warning_message = (TextView) Banner.getInstance().getBannerView().findViewById(R.id.tv_warning_message);
                relativeLayout_banner_cancel = (RelativeLayout) Banner.getInstance().getBannerView().findViewById(R.id.rlCancel);
                tv_warning_title.setText("Urgent Message:");
                tv_warning_message.setText(urgentMsg);
                Banner.getInstance().show();
                bannerClickListener();
            }
        }

        // The dimmed backdrop and the upsell panel start hidden; onOptionsItemSelected shows both
        // when it offers an upsell.
        dark_screen_view.setVisibility(View.GONE);
        upsell_view.setVisibility(View.GONE);
        // Declining the upsell continues as if none had been offered: to the time screen when a
        // dollar lockout needs a new time, otherwise to checkout. Both helpers finish this screen.
        upsell_neg_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dark_screen_view.setVisibility(View.GONE);
                upsell_view.setVisibility(View.GONE);
                if (sendBackToTime) {
                    launchOrderTimeActivity();
                } else {
                    launchSummaryPayActivity();
                }
            }
        });
        // Accepting acts on eligibleUpsells element 0, the upsell onOptionsItemSelected showed,
        // and either switches the list to its category or opens its item on the options screen.
        upsell_pos_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dark_screen_view.setVisibility(View.GONE);
                upsell_view.setVisibility(View.GONE);
                upsell_pos_button.setSelected(true);
                if (eligibleUpsells.size() > 0) {
                    ArrayList<Integer> selectedCats = new ArrayList<>();
                    CustomObjects.Upsell thisUpsell = new CustomObjects.Upsell();
                    thisUpsell = eligibleUpsells.get(0);
                    String upsellDbID = thisUpsell.getDbID();
                    // A category upsell's dbID is compared with the category of each group's first
                    // item; splitMenuData builds every group from at least one item, and when
                    // several groups match, the last one wins.
                    Boolean isCat = thisUpsell.getCat();
                    String menuCatID = thisUpsell.getMenuCatID();
                    if (isCat) {
                        Integer catIdDex = -1;
                        for (int i = 0; i < menuItemArray.size(); i++) {
                            ArrayList<CustomObjects.MenuItem> catItems = menuItemArray.get(i);
                            CustomObjects.MenuItem currentItem = catItems.get(0);
                            if (currentItem.getDbMenuCatID().equals(upsellDbID)) {
                                catIdDex = i;
                            }
                        }
                        if (catIdDex != -1 && menuCatArray.size() > 0) {
                            Integer origCat = catIdx;
                            catIdx = catIdDex;
                            Integer catCount = menuCatArray.size();
                            // Each category button is taken to span the measured scroll width
                            // divided by the category count, and the scroll targets the middle of
                            // the chosen slot; with a 1200 px width, 4 categories and index 2 that
                            // is 300 * 2 + 150 = 750 px.
                            Integer width = scrollView.getMeasuredWidth() / catCount;
                            Integer x = width * catIdx;
                            x = x + width / 2;
                            scrollView.smoothScrollTo(x, 0);
                            // Redrawing with the new catIdx lists the target category's items; the
                            // four calls after it give the new category's button the selected
                            // style and return the previous one to gray.
                            customAdapter.notifyDataSetChanged();
                            ((Button) linearLayout.getChildAt(catIdx)).setBackgroundColor(Color.WHITE);
                            ((Button) linearLayout.getChildAt(catIdx)).setTextColor(Color.BLACK);
                            ((Button) linearLayout.getChildAt(origCat)).setBackgroundColor(Color.LTGRAY);
                            ((Button) linearLayout.getChildAt(origCat)).setTextColor(Color.WHITE);
                        }
                    } else {
                        // An item upsell names the item's category in menuCatID and the item in
                        // dbID, so the category group is found first and the item is searched only
                        // inside it; the last match wins in both loops.
                        Integer catIdDex = -1;
                        for (int i = 0; i < menuItemArray.size(); i++) {
                            ArrayList<CustomObjects.MenuItem> catItems = menuItemArray.get(i);
                            CustomObjects.MenuItem currentItem = catItems.get(0);
                            if (currentItem.getDbMenuCatID().equals(menuCatID)) {
                                catIdDex = i;
                            }
                        }
                        if (catIdDex != -1) {
                            Integer itemIdDex = -1;
                            for (int i = 0; i < menuItemArray.get(catIdDex).size(); i++) {
                                CustomObjects.MenuItem thisItem = menuItemArray.get(catIdDex).get(i);
                                if (thisItem.getDbMenuItemID().equals(upsellDbID)) {
                                    itemIdDex = i;
                                }
                            }
                            // Once found, the item becomes selectedItem and the flow matches a
                            // normal pick: the map confirmation the first time while the prompt is
                            // on, otherwise the options screen with the item's category index as
                            // CATIDX.
                            if (itemIdDex != -1) {
                                selectedItem = menuItemArray.get(catIdDex).get(itemIdDex);
                                if (localConfirmLocationPrompt) {
                                    if (!confirmLocationShown) {
                                        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                                                .findFragmentById(R.id.map_mV);
                                        // getMapAsync later calls onMapReady on this activity,
                                        // which fills the panel's labels and markers for the
                                        // chosen location.
                                        mapFragment.getMapAsync(SelectFoodActivity.this);
                                        dark_screen_view.setVisibility(View.VISIBLE);
                                        map_view.setVisibility(View.VISIBLE);
                                        confirmLocationShown = true;
                                    } else {
                                        Intent intent = new Intent(SelectFoodActivity.this, SelectOptionsActivity.class);
                                        Banner.getInstance().dismissBanner();
                                        intent.putExtra("CATIDX", catIdDex);
                                        startActivity(intent);
                                    }
                                } else {
                                    Intent intent = new Intent(SelectFoodActivity.this, SelectOptionsActivity.class);
                                    Banner.getInstance().dismissBanner();
                                    intent.putExtra("CATIDX", catIdDex);
                                    startActivity(intent);
                                }
                            } else {
                                // When the item is missing, the view falls back to showing its
                                // category.
                                Integer origCat = catIdx;
                                catIdx = catIdDex;
                                Integer catCount = menuCatArray.size();
                                Integer width = scrollView.getMeasuredWidth() / catCount;
                                Integer x = width * catIdDex;
                                x = x + width / 2;
                                scrollView.smoothScrollTo(x, 0);
                                customAdapter.notifyDataSetChanged();
                                ((Button) linearLayout.getChildAt(catIdx)).setBackgroundColor(Color.WHITE);
                                ((Button) linearLayout.getChildAt(catIdx)).setTextColor(Color.BLACK);
                                ((Button) linearLayout.getChildAt(origCat)).setBackgroundColor(Color.LTGRAY);
                                ((Button) linearLayout.getChildAt(origCat)).setTextColor(Color.WHITE);
                            }
                        }
                    }
                } else {
                    // With no eligible upsell, accepting goes straight to checkout and closes this
                    // screen.
                    showDialog();
                    Intent intent = new Intent(SelectFoodActivity.this, SummaryAndPayActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        // All five typefaces load the same bold asset; they are applied to the category buttons
        // and to the name, description and price views of each row.
        menuCatFont = Typeface.createFromAsset(getAssets(), "font/roboto_bold.ttf");
        menuCatDescFont = Typeface.createFromAsset(getAssets(), "font/roboto_bold.ttf");
        menuItemFont = Typeface.createFromAsset(getAssets(), "font/roboto_bold.ttf");
        menuItemDescFont = Typeface.createFromAsset(getAssets(), "font/roboto_bold.ttf");
        menuItemPriceFont = Typeface.createFromAsset(getAssets(), "font/roboto_bold.ttf");


        // These fetches run on a background executor; bootEmBack posts its dialog through
        // runOnUiThread, so it can be called from here.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                if ((orderDetailDict != null)) {
                    ArrayList<HashMap<String, Object>> locArray = (ArrayList<HashMap<String, Object>>) MapsActivity.orderDetailDict.get("locations");
                    if (locArray == null) {
                        bootEmBack();
                        return;
                    }
                    // Upsells are fetched only when none are cached; onCreate empties the cache
                    // when the location changes, so a new location gets its own list.
                    if (MapsActivity.upsellArray.size() == 0) {
                        pullUpsellData();
                    }
                    // The key request is made only for a clover location with e-commerce payment
                    // turned on.
                    if (api_src.equals("clover") && useEcommercePay) {
                        getPakmsKey();
                    }
                    pullTenders();
                    // The location's order types and hours, ready for the order type screen
                    // that the time screen and checkout open.
                    SummaryAndPayActivity.Callback loaded = new SummaryAndPayActivity.Callback() {
                        @Override
                        public void onReturn(Boolean success) {
                        }
                    };
                    OrderHistoryActivity.pullCustomOrderTypes(loaded);
                    OrderHistoryActivity.pullLocationHours(loaded);
                    // Returning here skips the bootEmBack call meant for a null orderDetailDict.
                    return;
                }
                bootEmBack();
            }
        });

        // A missing location list also brings up the redirect dialog, on top of the error dialog
        // shown earlier in onCreate.
        if (locationArray == null) {
            bootEmBack();
        }

        // A true value under "showSwipeTutorial" marks the tutorial as already played: the first
        // run stores true and plays the animation, and every later run hides the tutorial views at
        // once.
        settings = this.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        if (settings.getBoolean("showSwipeTutorial", false)) {
            tutorial_swipe_animation_view.clearAnimation();
            tutorial_swipe_animation_view.setVisibility(View.GONE);
            tutorial_prompt_view.setVisibility(View.GONE);
        } else {
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("showSwipeTutorial", true);
            // commit writes synchronously, so the flag is stored before the animation starts.
            editor.commit();

            tutorial_swipe_animation_view.setVisibility(View.VISIBLE);
            tutorial_prompt_view.setVisibility(View.VISIBLE);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            int height = dm.heightPixels;
            int width = dm.widthPixels;

            TranslateAnimation transAnimation;
            // The hint slides from half the screen width to one full width past the left edge; on
            // a 1080 px wide screen that is from 540 px to -1080 px. Each pass takes 2 s and a
            // repeat count of 5 allows six passes, but the handler below hides the views after 5
            // s, during the third pass.
            transAnimation = new TranslateAnimation((width / 2), -width, 0, 0);
            transAnimation.setDuration(2000);
            transAnimation.setRepeatCount(5);
            transAnimation.setFillAfter(false);
            tutorial_swipe_animation_view.startAnimation(transAnimation);

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tutorial_swipe_animation_view.clearAnimation();
                    tutorial_swipe_animation_view.setVisibility(View.GONE);
                    tutorial_prompt_view.setVisibility(View.GONE);
                }
            }, 5000);
        }

        // Cancelling the map confirmation treats the location as rejected: the order state is
        // cleared and the locations screen is opened.
        map_cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dark_screen_view.setVisibility(View.GONE);
                map_view.setVisibility(View.GONE);
                clearDataGoBack();
            }
        });
        // Confirming opens the options screen for the selectedItem set by the pick that showed the
        // map; confirmLocationShown is already true, so later picks skip the map.
        map_confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dark_screen_view.setVisibility(View.GONE);
                map_view.setVisibility(View.GONE);
                Intent intent = new Intent(SelectFoodActivity.this, SelectOptionsActivity.class);
                Banner.getInstance().dismissBanner();
                intent.putExtra("CATIDX", catIdx);
                startActivity(intent);
            }
        });
    }

    /**
     * Has to run right after Banner.make, because it uses the cancel view found in the newly made
     * banner. Tapping X is the one place urgentMsgBannerShown is set, which stops onCreate and
     * onResume from rebuilding the banner.
     */
    private void bannerClickListener() {
        relativeLayout_banner_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderTypeActivity.urgentMsgBannerShown = true;
                Banner.getInstance().dismissBanner();
            }
        });
    }

    /**
     * Called through getMapAsync once the map fragment is ready. Latitude and Longitude are stored
     * as strings and parsed with Double.valueOf, which throws on a missing or non-numeric value.
     * The camera is moved in onMapLoaded because newLatLngBounds with a padding needs the map to
     * have its size.
     */
    @Override
    public void onMapReady(GoogleMap map){
        map_short_name_lbl.setText((String) locationArray.get(locationIdx).get("loc_shortName"));
        map_address_lbl.setText((String) locationArray.get(locationIdx).get("businesslocation"));
        Double lt = Double.valueOf((String) locationArray.get(locationIdx).get("Latitude"));
        Double lng = Double.valueOf((String) locationArray.get(locationIdx).get("Longitude"));
        LatLng latLng = new LatLng(lt, lng);
        Marker marker = map.addMarker(new MarkerOptions().position(latLng)
                .title((String) locationArray.get(locationIdx).get("businesslocation")));
        // Markers from earlier map loads are dropped, so the fitted bounds hold only these.
        mMarkerArray.clear();
        mMarkerArray.add(marker);
        // With a device position known, a magenta marker is added for it and the camera is fitted
        // to both markers with 100 px of padding.
        if(MapsActivity.globalLocation != null){
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            LatLng latLng1 = new LatLng(MapsActivity.globalLocation.getLatitude(), MapsActivity.globalLocation.getLongitude());
            marker = map.addMarker(new MarkerOptions().position(latLng1)
                    .title("Current Position").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA)));
            mMarkerArray.add(marker);
            map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (Marker marker : mMarkerArray) {
                        builder.include(marker.getPosition());
                    }
                    try {
                        LatLngBounds bounds = builder.build();
                        int padding = 100; // offset from edges of the map in pixels
                        final CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
                        map.moveCamera(cu);
                        map.animateCamera(cu);
                    } catch (Exception ex) {
                        Log.d(TAG, "Exception: " + ex);
                    }
                }
            });
        } else {
            // Without a device position the bounds hold a single point, so after fitting them with
            // no padding the camera zooms to level 15 around the location.
            map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (Marker marker : mMarkerArray) {
                        builder.include(marker.getPosition());
                    }
                    try {
                        LatLngBounds bounds = builder.build();
                        int padding = 0; // offset from edges of the map in pixels
                        final CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
                        map.moveCamera(cu);
                        final CameraUpdate zoomUpdate = CameraUpdateFactory.zoomTo( 15f );
                        map.animateCamera(zoomUpdate);
                    } catch (Exception ex) {
                        Log.d(TAG, "Exception: " + ex);
                    }
                }
            });
        }
    }
    /**
     * Posts to the UI thread, so background code can call it. OK clears the cart, both tickets and
     * the discounts, restarts MapsActivity and closes this screen; Cancel or a back press only
     * closes the dialog and leaves this screen as it was.
     */
    public void bootEmBack() {
        runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(SelectFoodActivity.this);
                builder.setTitle("Error");
                builder.setMessage("An error has occured (03A). You will be redirected to the locations screen.")
                        .setCancelable(true)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                MapsActivity.finalOrderArray.clear();
                                MapsActivity.cloverTicket = new CustomObjects.CloverTicket();
                                MapsActivity.currentTicket = new CustomObjects.Ticket();
                                MapsActivity.discountArray.clear();
                                Intent intent = new Intent(SelectFoodActivity.this, MapsActivity.class);
                                finish();
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("Cancel ", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                final AlertDialog alert = builder.create();
                alert.show();
                Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setTextColor(Color.BLACK);
            }

        });
    }

    //---------------------  Create Menu  -----------------------------------//
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The reference is kept and the inflated menu holds the basket item whose icon
        // onPrepareOptionsMenu sets.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_food_basket, menu);


        return true;
    }

    //---------------------  Cart  -----------------------------------//
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Each finalOrderArray entry counts once, whatever its quantity. Counts 0 to 5 each have
        // their own icon and anything from 6 up shares the "5plus" icon, so a cart of 7 entries
        // shows that one.
        itemCt = MapsActivity.finalOrderArray.size();

        if (menu != null) {

            final MenuItem alertMenuItem = menu.findItem(R.id.foodbasket);
            if (alertMenuItem != null) {

                if (itemCt == 0) {
                    alertMenuItem.setIcon(R.drawable.lunch_bag_icon_0);
                } else if (itemCt == 1) {
                    alertMenuItem.setIcon(R.drawable.lunch_bag_icon_1);
                } else if (itemCt == 2) {
                    alertMenuItem.setIcon(R.drawable.lunch_bag_icon_2);
                } else if (itemCt == 3) {
                    alertMenuItem.setIcon(R.drawable.lunch_bag_icon_3);
                } else if (itemCt == 4) {
                    alertMenuItem.setIcon(R.drawable.lunch_bag_icon_4);
                } else if (itemCt == 5) {
                    alertMenuItem.setIcon(R.drawable.lunch_bag_icon_5);
                } else {
                    alertMenuItem.setIcon(R.drawable.lunch_bag_icon_5plus);
                }
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Static so other screens can refresh the cache; the posted ntwkID is the current location's
     * ntwkid. The response's "desc" field holds a JSON array as a string, which is parsed into
     * maps and then into Upsell objects that replace MapsActivity.upsellArray. A JSON error leaves
     * the previous list in place.
     */
    public static void pullUpsellData() {
        Map<String, String> upsellData = new HashMap<String, String>();
        upsellData.put("ntwkID", (String) OrderTypeActivity.currLocation.get("ntwkid"));
        String upsellDataUrl = "https://www.menu-service.example/api/index.php/api/pullUpsellData";
        WebServiceCalls.callToAPI(upsellDataUrl, upsellData, new WebServiceCalls.VolleyCallback() {
            @Override
            public void onReturn(String result) {
                try {
                    ArrayList<HashMap<String, Object>> tempArray = new ArrayList<HashMap<String, Object>>();
                    jObject = new JSONObject(result);
                    tempArray = SummaryAndPayActivity.breakJsonArray(new JSONArray(jObject.getString("desc")));
                    MapsActivity.upsellArray = CreateObjects.createUpsells(tempArray);
                } catch (JSONException e) {

                }
            }
        });
    }

    //---------------------  Selecting option on menu  -----------------------------------//
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The basket item leads toward checkout through three gates in order: an empty cart shows
        // a message, a missing connection shows an error, and then at most one upsell per session
        // may be offered before leaving. The home button goes to the order time screen.
        boolean returnBool = super.onOptionsItemSelected(item);
        int id = item.getItemId();
        if (id == R.id.foodbasket) {
            // The empty-cart text can be replaced by the emptyCartMessage network constant, which
            // is skipped when missing, empty or "null" like the colors.
            if (itemCt == 0) {
                String emptyCartMessage = "Add some food to your order so you can checkout and eat!";
                if (MapsActivity.ntwkConstants != null && MapsActivity.ntwkConstants.size() > 0) {
                    String customMessage = MapsActivity.ntwkConstants.get("emptyCartMessage");
                    if (customMessage != null && !customMessage.equals("null") && !customMessage.equals("")) {
                        emptyCartMessage = customMessage;
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(SelectFoodActivity.this);
                builder.setTitle("What's the deal?");
                builder.setMessage(emptyCartMessage)
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                final AlertDialog alert = builder.create();
                alert.show();
                Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setTextColor(Color.BLACK);
            } else {
                if (checkInternetConnection() == false) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SelectFoodActivity.this);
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
                    Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                    positiveButton.setTextColor(Color.BLACK);
                    hideDialog();
                } else {
                    // An upsell is offered only while no entry of upsellArray is marked presented,
                    // so after one has been shown every later basket tap goes straight on.
                    if (MapsActivity.upsellArray.size() > 0) {
                        ArrayList<CustomObjects.Upsell> presentedUpsells = new ArrayList<>();
                        for (CustomObjects.Upsell thisUpsell : MapsActivity.upsellArray) {
                            if (thisUpsell.getPresented()) {
                                presentedUpsells.add(thisUpsell);
                            }
                        }
                        // Runs before the check below so eligibleUpsells reflects the cart as it
                        // is now.
                        checkUpsells();
                        if (eligibleUpsells.size() > 0 && presentedUpsells.size() == 0) {
                            CustomObjects.Upsell thisUpsell = eligibleUpsells.get(0);
                            String img = thisUpsell.getImg();
                            String label = thisUpsell.getDesc();
                            // Without an image name the picture is hidden and only the label is
                            // shown.
                            if (img != null && !img.equals("null") && !img.equals("")) {
                                String imgPath = "https://www.menu-service.example/api/uploads/foodimages/" + img;
                                Glide.with(SelectFoodActivity.this)
                                        .load(imgPath)
                                        .into(upsell_imageView);
                            } else {
                                upsell_imageView.setVisibility(View.INVISIBLE);
                            }
                            upsell_label.setText(label);
                            dark_screen_view.setVisibility(View.VISIBLE);
                            upsell_view.setVisibility(View.VISIBLE);

                            // The shown upsell is looked up in upsellArray by upsellID and marked
                            // presented there; with duplicate IDs the last matching entry is
                            // marked.
                            String thisUpsellID = thisUpsell.getUpsellID();
                            Integer upsellIdx = -1;
                            for (int i = 0; i < MapsActivity.upsellArray.size(); i++) {
                                CustomObjects.Upsell currentU = MapsActivity.upsellArray.get(i);
                                if (currentU.getUpsellID().equals(thisUpsellID)) {
                                    upsellIdx = i;
                                }
                            }
                            if (upsellIdx != -1) {
                                MapsActivity.upsellArray.get(upsellIdx).setPresented(true);
                            }
                        } else {
                            if (sendBackToTime) {
                                launchOrderTimeActivity();
                            } else {
                                launchSummaryPayActivity();
                            }
                        }
                    } else {
                        if (sendBackToTime) {
                            launchOrderTimeActivity();
                        } else {
                            launchSummaryPayActivity();
                        }
                    }
                }
            }
        }
        // The up button in the action bar leads back to the order time screen and consumes the
        // event.
        if (id == android.R.id.home) {
            launchOrderTimeActivity();
            return true;
        }
        return returnBool;
    }

    /**
     * Resets order state held in static fields so the next location starts empty: cart, both
     * tickets, lockout period, hours, discounts, pass codes, category index, chosen tender and
     * saved customer details. This screen is not finished, so it stays in the back stack below
     * MapsActivity.
     */
    private void clearDataGoBack() {
        confirmLocationShown = false;
        MapsActivity.finalOrderArray.clear();
        MapsActivity.cloverTicket = new CustomObjects.CloverTicket();
        MapsActivity.currentTicket = new CustomObjects.Ticket();
        MapsActivity.maxLockoutPeriod = new CustomObjects.LockOutPeriod();
        MapsActivity.locationHours.clear();
        MapsActivity.discountArray.clear();
        MapsActivity.passCodeArray.clear();
        catIdx = 0;
        SummaryAndPayActivity.selectedCustomTender = new CustomObjects.CustomTender();
        SummaryAndPayActivity.savedCustomerInfo = new HashMap<>();
        setFoodBasketImage();
        Intent intent = new Intent(SelectFoodActivity.this, MapsActivity.class);
        startActivity(intent);
    }

    /**
     * Rebuilds eligibleUpsells for the current cart and sets each checked upsell's eligible flag.
     * An upsell is skipped when its own target is already in the cart; otherwise it is eligible
     * when some cart item matches one of its include mappings and none matches an avoid mapping.
     * Skipped upsells keep whatever eligible flag they had before.
     */
    public void checkUpsells() {
        eligibleUpsells.clear();
        Boolean includeUpsell = true;
        ArrayList<String> orderCatIDs = new ArrayList<>();
        ArrayList<String> orderItemIDs = new ArrayList<>();
        ArrayList<CustomObjects.MenuItem> itemsFound = new ArrayList<>();
        ArrayList<CustomObjects.MenuItem> avoidItemsFound = new ArrayList<>();
        ArrayList<CustomObjects.MenuItem> originalOrderItemArray = new ArrayList<>();
        Integer orderCt = 0;
        // SEARCH CART FOR MENUITEMS //
        for (int i = 0; i < MapsActivity.finalOrderArray.size(); i++) {
            // Every cart entry is flattened into parallel lists of item IDs and category IDs, plus
            // the items themselves for the match lists below.
            ArrayList<CustomObjects.MenuItem> orderLine = MapsActivity.finalOrderArray.get(i);
            for (int j = 0; j < orderLine.size(); j++) {
                CustomObjects.MenuItem thisLine = orderLine.get(j);
                originalOrderItemArray.add(thisLine);
                String itemID = thisLine.getDbMenuItemID();
                String catID = thisLine.getDbMenuCatID();
                orderItemIDs.add(itemID);
                orderCatIDs.add(catID);
            }
        }
        // Upsells are checked in upsellArray order, which is also the order of eligibleUpsells, so
        // the first eligible one in upsellArray is the one offered.
        for (CustomObjects.Upsell thisUpsell : MapsActivity.upsellArray) {
            Boolean isCat = thisUpsell.getCat();
            String upsellDbID = thisUpsell.getDbID();
            Boolean isPresent = false;
            // A category upsell is present when any cart item is in that category; an item upsell
            // when the item itself is in the cart.
            if (isCat) {
                for (String catID : orderCatIDs) {
                    if (catID.equals(upsellDbID)) {
                        isPresent = true;
                        break;
                    }
                }
            } else {
                for (String itemID : orderItemIDs) {
                    if (itemID.equals(upsellDbID)) {
                        isPresent = true;
                        break;
                    }
                }
            }
            // the upsell is skipped when its target is already in the cart
            if (isPresent) {
                continue;
            } else {
                // Each mapping falls into exactly one of four lists by its two flags: include
                // item, include category, avoid item or avoid category.
                ArrayList<CustomObjects.UpsellMappings> mappings = new ArrayList<>();
                mappings = thisUpsell.getMappings();
                ArrayList<String> includeItems = new ArrayList<>();
                ArrayList<String> includeCats = new ArrayList<>();
                ArrayList<String> avoidItems = new ArrayList<>();
                ArrayList<String> avoidCats = new ArrayList<>();
                for (CustomObjects.UpsellMappings mapping : mappings) {
                    if (mapping.getCat() == false && mapping.getAvoid() == false) {
                        includeItems.add(mapping.getDbID());
                    }
                    if (mapping.getCat() == true && mapping.getAvoid() == false) {
                        includeCats.add(mapping.getDbID());
                    }
                    if (mapping.getCat() == false && mapping.getAvoid() == true) {
                        avoidItems.add(mapping.getDbID());
                    }
                    if (mapping.getCat() == true && mapping.getAvoid() == true) {
                        avoidCats.add(mapping.getDbID());
                    }

                }

                // SEARCH ITEMS //
                for (String itemID : orderItemIDs) {
                    // For each cart item ID that an include or avoid item mapping names, every
                    // cart item with that ID is added to the matching list; duplicates only raise
                    // the counts, which are compared with zero.
                    for (String thisID : includeItems) {
                        if (thisID.equals(itemID)) {
                            for (CustomObjects.MenuItem menuItem : originalOrderItemArray) {
                                if (menuItem.getDbMenuItemID().equals(itemID)) {
                                    itemsFound.add(menuItem);
                                }
                            }
                        }
                    }

                    for (String thisID : avoidItems) {
                        if (thisID.equals(itemID)) {
                            for (CustomObjects.MenuItem menuItem : originalOrderItemArray) {
                                if (menuItem.getDbMenuItemID().equals(itemID)) {
                                    avoidItemsFound.add(menuItem);
                                }
                            }
                        }
                    }
                }
                // SEARCH CATS //
                for (String catID : orderCatIDs) {
                    // Category mappings are matched the same way against the cart's category IDs.
                    for (String thisID : includeCats) {
                        if (thisID.equals(catID)) {
                            for (CustomObjects.MenuItem menuItem : originalOrderItemArray) {
                                if (menuItem.getDbMenuCatID().equals(catID)) {
                                    itemsFound.add(menuItem);
                                }
                            }
                        }
                    }
                    for (String thisID : avoidCats) {
                        if (thisID.equals(catID)) {
                            for (CustomObjects.MenuItem menuItem : originalOrderItemArray) {
                                if (menuItem.getDbMenuCatID().equals(catID)) {
                                    avoidItemsFound.add(menuItem);
                                }
                            }
                        }
                    }
                }
                // For example, an upsell that includes category "pizza" and avoids item "combo" is
                // eligible for a cart with a pizza only, and not once the combo is added. The
                // match lists are emptied before the next upsell.
                if (itemsFound.size() > 0 && avoidItemsFound.size() == 0) {
                    eligibleUpsells.add(thisUpsell);
                    thisUpsell.setEligible(true);
                } else {
                    thisUpsell.setEligible(false);
                }
                itemsFound.clear();
                avoidItemsFound.clear();
            }
        }
    }

    /**
     * Same count thresholds as onPrepareOptionsMenu, loaded into mIbfoodBasket with Glide; when
     * mIbfoodBasket is null only itemCt is refreshed.
     */
    public void setFoodBasketImage() {
        itemCt = MapsActivity.finalOrderArray.size();
        if (mIbfoodBasket != null) {
            if (itemCt == 0) {
                Glide.with(SelectFoodActivity.this)
                        .load(R.drawable.lunch_bag_icon_0)
                        .into(mIbfoodBasket);
            } else if (itemCt == 1) {
                Glide.with(SelectFoodActivity.this)
                        .load(R.drawable.lunch_bag_icon_1)
                        .into(mIbfoodBasket);
            } else if (itemCt == 2) {
                Glide.with(SelectFoodActivity.this)
                        .load(R.drawable.lunch_bag_icon_2)
                        .into(mIbfoodBasket);
            } else if (itemCt == 3) {
                Glide.with(SelectFoodActivity.this)
                        .load(R.drawable.lunch_bag_icon_3)
                        .into(mIbfoodBasket);
            } else if (itemCt == 4) {
                Glide.with(SelectFoodActivity.this)
                        .load(R.drawable.lunch_bag_icon_4)
                        .into(mIbfoodBasket);
            } else if (itemCt == 5) {
                Glide.with(SelectFoodActivity.this)
                        .load(R.drawable.lunch_bag_icon_5)
                        .into(mIbfoodBasket);
            } else {
                Glide.with(SelectFoodActivity.this)
                        .load(R.drawable.lunch_bag_icon_5plus)
                        .into(mIbfoodBasket);
            }
        }
    }

    //---------------------  Loading Loader  -----------------------------------//

    private TextView mTvnoData;
    private ImageView mIvnoData;

    /**
     * Goes through runOnUiThread so network callbacks and background code can call it.
     */
    private void showDialog() {
        SelectFoodActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDialog.show();
            }
        });
    }


    /**
     * hide keeps the dialog object for the next showDialog; like showDialog it runs on the UI
     * thread.
     */
    private void hideDialog() {
        SelectFoodActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDialog.hide();
            }
        });

    }

    /**
     * Builds the click listener of one category button. A tap hides the swipe tutorial, gives
     * every button the unselected gray style, gives the tapped one the selected style, and makes
     * its id the new catIdx; setupMenuCatList sets each id to the button's position, so the id
     * indexes menuItemArray directly.
     */
    View.OnClickListener handleOnClick(final Button button) {

        return new View.OnClickListener() {
            public void onClick(View v) {
                tutorial_swipe_animation_view.clearAnimation();
                tutorial_swipe_animation_view.setVisibility(View.GONE);
                tutorial_prompt_view.setVisibility(View.GONE);
                for (int i = 0; i < linearLayout.getChildCount(); i++) {
                    if (linearLayout.getChildAt(i) instanceof Button) {
                        ((Button) linearLayout.getChildAt(i)).setTypeface(menuCatFont);
                    }
                    ((Button) linearLayout.getChildAt(i)).setTextSize(Constants.menuCatFontSize);

                    ((Button) linearLayout.getChildAt(i)).setBackgroundColor(Color.LTGRAY);
                    ((Button) linearLayout.getChildAt(i)).setTextColor(Color.WHITE);
                }
                button.setTextSize(Constants.menuCatFontSize);
                button.setTypeface(menuCatFont);
                button.setBackgroundColor(Color.WHITE);

                button.setTextColor(getResources().getColor(R.color.menuCatColor));

                if (!Constants.menuCatUpper) {
                    button.setTransformationMethod(null);
                }
                catIdx = button.getId();
                // Redrawing the list makes getCount and getView read the new category.
                customAdapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * Linear scan with equals, so each call costs one pass over the list and building a distinct
     * list with it costs one pass per added value; a null str never matches.
     */
    public static boolean doesContain(ArrayList<String> arr, String str) {
        for (String s : arr) {
            if (s.equals(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds one button per entry of menuCats and replaces the scroll view's content with a new
     * row of them. Each button's id and tag are its index, which handleOnClick turns into catIdx.
     * The button at catIdx gets the white selected style, the others the gray one.
     */
    private void setupMenuCatList() {
        Button[] btn = new Button[menuCats.size()];

        linearLayout = new LinearLayout(getApplicationContext());
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Sizes are in dp scaled by density: 280 x 110 dp at a density of 3.0 gives 840 x 330 px.
        Integer btnWidth = Math.round(280 * scale);
        Integer btnHeight = Math.round(110 * scale);
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(btnWidth, btnHeight, 16.0f);

        for (int i = 0; i < menuCats.size(); i++) {
            if (i == catIdx) {
                btn[i] = new Button(this);
                btn[i].setLayoutParams(lparams);
                btn[i].setTag(i);
                btn[i].setId(i);
                btn[i].setTypeface(menuCatFont);
                if (!Constants.menuCatUpper) {
                    btn[i].setTransformationMethod(null);
                }
                // The label is the category name, a line break and its description, with "<br>"
                // turned into line breaks; the name part is drawn 1.5 times larger. For "Pizza"
                // and "Hand tossed" the span covers characters 0 to 5 of "Pizza" followed by a new
                // line and "Hand tossed".
                String text1 = menuCats.get(i).get("cleanCat").toString().replace("<br>", "\n");
                String text2 = menuCats.get(i).get("catDesc").toString().replace("<br>", "\n");
                String text = text1
                        + System.getProperty("line.separator")
                        + text2;
                final SpannableString sb = new SpannableString(text);
                Integer end = text1.length();
                final RelativeSizeSpan bigSize = new RelativeSizeSpan(1.5f);
                sb.setSpan(bigSize, 0, end, 0);
                btn[i].setText(sb);
                btn[i].setBackgroundColor(Color.WHITE);
                btn[i].setTextColor(getResources().getColor(R.color.menuCatColor));
                btn[i].setTextSize(Constants.menuCatFontSize);
                btn[i].setPadding(20, 20, 20, 20);
                linearLayout.addView(btn[i]);
                btn[i].setOnClickListener(handleOnClick(btn[i]));
            } else {
                btn[i] = new Button(this);
                btn[i].setLayoutParams(lparams);
                btn[i].setTag(i);
                btn[i].setId(i);
                btn[i].setTypeface(menuCatFont);
                if (!Constants.menuCatUpper) {
                    btn[i].setTransformationMethod(null);
                }

                String text1 = menuCats.get(i).get("cleanCat").toString().replace("<br>", "\n");
                String text2 = menuCats.get(i).get("catDesc").toString().replace("<br>", "\n");
                String text = text1
                        + System.getProperty("line.separator")
                        + text2;
                final SpannableString sb = new SpannableString(text);
                Integer end = text1.length();
                final RelativeSizeSpan bigSize = new RelativeSizeSpan(1.5f);
                sb.setSpan(bigSize, 0, end, 0);
                btn[i].setText(sb);
                btn[i].setBackgroundColor(Color.LTGRAY);
                btn[i].setTextColor(Color.WHITE);

                btn[i].setTextSize(Constants.menuCatFontSize);
                btn[i].setPadding(20, 20, 20, 20);
                linearLayout.addView(btn[i]);

                btn[i].setOnClickListener(handleOnClick(btn[i]));
            }
        }

        // Removing the old row first keeps a rebuilt menu from adding a second row of buttons.
        scrollView.removeAllViews();
        scrollView.addView(linearLayout);
    }

    /**
     * Requests the menu of the chosen location's network. Offline, it shows an error and the
     * no-data views and sends nothing; otherwise the response goes to queryResponseHandler.
     * Without order details or a location list, the redirect dialog is shown instead.
     */
    private void pullMenuItems() {
        if ((orderDetailDict != null)) {
            ArrayList<HashMap<String, Object>> locArray = (ArrayList<HashMap<String, Object>>) orderDetailDict.get("locations");
            if (locArray == null) {
                bootEmBack();
                return;
            }
            String location = "";
            if (locArray.size() > 0) {
                location = (String) locArray.get(locationIdx).get("ntwkid");
            } else {
                location = (String) locArray.get(0).get("ntwkid");
            }
            Map<String, String> menuParams = new HashMap<String, String>();

            if (checkInternetConnection() == false) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SelectFoodActivity.this);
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
                Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setTextColor(Color.BLACK);
                hideDialog();

                listview.setVisibility(View.GONE);
                mTvnoData.setVisibility(View.VISIBLE);
                mIvnoData.setVisibility(View.VISIBLE);
            } else {
                // Set before the call so queryResponseHandler accepts the response.
                queryNum = 1;
                url = "https://www.menu-service.example/api/index.php/api/pullMenuItems";
                menuParams.put("ntwkid", location);
                // Catering orders ask for the catering menu with an extra flag.
                if (MapsActivity.isCatering) {
                    menuParams.put("isCatering", "1");
                }
                // Out-of-stock items are requested too; the list shows them and the pick handlers
                // answer with an out-of-stock message.
                menuParams.put("pullOutOfStock", "1");
                WebServiceCalls.callToAPI(url, menuParams, new WebServiceCalls.VolleyCallback() {
                    @Override
                    public void onReturn(String result) {
                        queryResponseHandler(result);
                    }
                });
            }
        } else {
            bootEmBack();
        }
    }


    /**
     * Attaches the shared adapter and the row click handler; queryResponseHandler calls it after
     * splitMenuData and setupMenuCatList, so the lists it reads are ready.
     */
    public void setupList() {

        listview.setAdapter(customAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // items with price levels are handled by their price level buttons
                if (menuItemArray.get(catIdx).get(i).getPrice_levels().size() <= 0) {
                    // The item is stored before any check, so a pick blocked below still leaves it
                    // as selectedItem.
                    selectedItem = menuItemArray.get(catIdx).get(i);
                    if (checkInternetConnection() == false) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(SelectFoodActivity.this);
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
                        Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                        positiveButton.setTextColor(Color.BLACK);
                        hideDialog();
                    } else {
                        // For a clover location a locked ticket blocks any pick; for other sources
                        // the ticket is marked unlocked. A null lock state is treated as unlocked.
                        if (api_src.equals("clover")) {
                            if (MapsActivity.cloverTicket.getLocked() != null && MapsActivity.cloverTicket.getLocked()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(SelectFoodActivity.this);
                                builder.setTitle("Ticket locked");
                                builder.setMessage("Unable to make changes once ticket has been started. Return to check out to finish order process or exit to map screen to clear out your basket.")
                                        .setCancelable(false)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                final AlertDialog alert = builder.create();
                                alert.show();
                                Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                                positiveButton.setTextColor(Color.BLACK);
                                return;
                            }
                        } else {
                            MapsActivity.cloverTicket.setLocked(false);
                        }
                        if (api_src.equals("clover")) {
                            if (MapsActivity.cloverTicket.getLocked() != null) {
                                if (MapsActivity.cloverTicket.getLocked()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(SelectFoodActivity.this);
                                    builder.setTitle("Ticket locked");
                                    builder.setMessage("Unable to make changes once ticket has been started. Return to check out to finish order process or exit to map screen to clear out your basket.")
                                            .setCancelable(false)
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            });
                                    final AlertDialog alert = builder.create();
                                    alert.show();
                                    Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                                    positiveButton.setTextColor(Color.BLACK);
                                    return;
                                }
                            } else {
                                MapsActivity.cloverTicket.setLocked(false);
                            }
                        }
                        // A pick needs the item in stock and either an order type that allows
                        // future orders or an item available "daily" with an empty prep time. An
                        // item with availableDays "weekends" under an order type without future
                        // orders gets the unavailable message.
                        if (menuItemArray.get(catIdx).get(i).getIn_stock()) {
                            if (OrderTypeActivity.selectedOrderType.getAllowsFuture() || (menuItemArray.get(catIdx).get(i).getAvailableDays().equals("daily") && menuItemArray.get(catIdx).get(i).getPrepTime().equals(""))) {
                                // Same route as the other pick handlers: the map confirmation the
                                // first time while the prompt is on, otherwise the options screen
                                // with the current catIdx.
                                if (localConfirmLocationPrompt) {
                                    if (!confirmLocationShown) {
                                        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                                                .findFragmentById(R.id.map_mV);
                                        mapFragment.getMapAsync(SelectFoodActivity.this);
                                        dark_screen_view.setVisibility(View.VISIBLE);
                                        map_view.setVisibility(View.VISIBLE);
                                        confirmLocationShown = true;
                                    } else {
                                        Intent intent = new Intent(SelectFoodActivity.this, SelectOptionsActivity.class);
                                        Banner.getInstance().dismissBanner();
                                        intent.putExtra("CATIDX", catIdx);
                                        startActivity(intent);
                                    }
                                } else {
                                    Intent intent = new Intent(SelectFoodActivity.this, SelectOptionsActivity.class);
                                    Banner.getInstance().dismissBanner();
                                    intent.putExtra("CATIDX", catIdx);
                                    startActivity(intent);
                                }
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(SelectFoodActivity.this);
                                builder.setTitle("Item Unavailable!");
                                builder.setMessage("Item has special timing rules and the " + OrderTypeActivity.selectedOrderType.getDispName() + " order type does not allow special rules.")
                                        .setCancelable(false)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                final AlertDialog alert = builder.create();
                                alert.show();
                                Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                                positiveButton.setTextColor(Color.BLACK);
                            }
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SelectFoodActivity.this);
                            builder.setTitle("Out of Stock!");
                            builder.setMessage("Item currently out of stock. Please check back later.")
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            final AlertDialog alert = builder.create();
                            alert.show();
                            Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                            positiveButton.setTextColor(Color.BLACK);
                        }
                    }
                }
            }
        });
        isLoaded = true;
    }

    /**
     * Groups rawMenuItemArray by cleanCat in two passes. For items A in "Pizza", B in "Salads" and
     * C in "Pizza", menuCatArray becomes [Pizza, Salads] and menuItemArray [[A, C], [B]]; each
     * category's description comes from its first item. The second pass scans every item once per
     * category.
     */
    private void splitMenuData() {
        menuItemArray.clear();
        ArrayList<String> indexUsed = new ArrayList<>();
        menuCatArray.clear();
        // First pass: one entry per category name, in the order names first appear.
        for (CustomObjects.MenuItem menuItem : rawMenuItemArray) {
            String cleanCat = menuItem.getCleanCat();
            if (cleanCat != "null" && !doesContain(indexUsed, cleanCat)) {
                indexUsed.add(cleanCat);
                String catDesc = menuItem.getCatDesc();
                HashMap<String, Object> catDetail = new HashMap<>();
                catDetail.put("cleanCat", cleanCat);
                catDetail.put("catDesc", catDesc);
                menuCatArray.add(catDetail);
            }
        }
        // Second pass: collects each category's items in their response order, so the groups line
        // up with menuCatArray by index.
        for (HashMap<String, Object> mci : menuCatArray) {
            String cleanCat = (String) mci.get("cleanCat");
            ArrayList<CustomObjects.MenuItem> catItems = new ArrayList<CustomObjects.MenuItem>();
            if (!cleanCat.equals("") || !cleanCat.equals("null")) {
                HashMap<String, Object> catData = new HashMap<>();
                for (CustomObjects.MenuItem menuItem : rawMenuItemArray) {
                    if (menuItem.getCleanCat().equals(cleanCat)) {
                        catItems.add(menuItem);
                    }
                }
            }
            menuItemArray.add(catItems);
            menuItemCats.add(mci);
        }

        // menuCats now refers to the same list as menuItemCats, which setupMenuCatList and the
        // upsell scroll read.
        menuCats = menuItemCats;
    }

    /**
     * Asks the backend's cloverCall route to perform a GET on the clover key URL for this
     * location, passing the location's posLocationID and cloverReqd. The response's "desc" string
     * is parsed into eCommerceObj; a JSON error is printed and leaves eCommerceObj as it was.
     */
    private void getPakmsKey() {
        Map<String, String> paData = new HashMap<String, String>();
        ArrayList<HashMap<String, Object>> locations = (ArrayList<HashMap<String, Object>>) MapsActivity.orderDetailDict.get("locations");
        String location = (String) locations.get(locationIdx).get("posLocationID");
        String cloverReqd = (String) locations.get(locationIdx).get("cloverReqd");
        String apiKeyUrl = "https://api.clover.com/pakms/apikey";
        // When the POS location ID equals this literal, the sandbox key URL is used and the
        // sandbox flag is added to the request.
        if (location.equals("YOUR_SANDBOX_MERCHANT_ID")) {
            apiKeyUrl = "https://apisandbox.dev.clover.com/pakms/apikey";
            paData.put("sandbox", "1");
        }
        paData.put("baseurl", apiKeyUrl);
        paData.put("urlOverride", "1");
        paData.put("reqType", "GET");
        paData.put("locationID", location);
        paData.put("cloverReqd", cloverReqd);
        String cloverUrl = "https://www.menu-service.example/api/index.php/api/cloverCall";
        WebServiceCalls.callToAPI(cloverUrl, paData, new WebServiceCalls.VolleyCallback() {
            @Override
            public void onReturn(String result) {
                try {
                    jObject = new JSONObject(result);
                    eCommerceObj = SummaryAndPayActivity.breakJsonObject(new JSONObject(jObject.getString("desc")));
                    String apiAccessKey = (String) eCommerceObj.get("apiAccessKey");

                } catch (JSONException e) {
                    System.out.println(e);
                }
            }
        });
    }

    /**
     * Same pattern as pullUpsellData: the current location's ntwkid is posted under the key
     * "newtIndy", and the "desc" array in the response replaces MapsActivity.tenders. A JSON error
     * leaves the previous tenders in place.
     */
    public static void pullTenders() {
        Map<String, String> tenderParams = new HashMap<String, String>();
        tenderParams.put("newtIndy", (String) OrderTypeActivity.currLocation.get("ntwkid"));
        String tenderUrl = "https://www.menu-service.example/api/index.php/api/pullTenders";
        WebServiceCalls.callToAPI(tenderUrl, tenderParams, new WebServiceCalls.VolleyCallback() {
            @Override
            public void onReturn(String result) {
                try {
                    ArrayList<HashMap<String, Object>> tempArray = new ArrayList<HashMap<String, Object>>();
                    jObject = new JSONObject(result);
                    tempArray = SummaryAndPayActivity.breakJsonArray(new JSONArray(jObject.getString("desc")));
                    MapsActivity.tenders = CreateObjects.createCustomTenders(tempArray);
                } catch (JSONException e) {

                }
            }
        });
    }

    //*********** Custom Adapter ***********//
    class CustomAdapter extends BaseAdapter {

        /**
         * The adapter reads menuItemArray.get(catIdx) directly, so its row count changes whenever
         * catIdx does. With no categories at all it returns 0 and hides the dialog here, because
         * no row will be drawn to hide it.
         */
        @Override
        public int getCount() {
            int itemCt = 0;
            if (menuItemArray.size() > 0) {
                itemCt = menuItemArray.get(catIdx).size();
            } else {
                hideDialog();
            }
            return itemCt;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Builds a new row for position i of the current category; the passed-in view is not
         * reused. Items without price levels show a single price and are picked by tapping the
         * row. Items with price levels disable the row, hide the price and show one button per
         * choice, each button opening the options screen with its own selection.
         */
        @Override
        public View getView(final int i, View view, ViewGroup viewgroup) {
            // INFLATE THE LAYOUT
            view = getLayoutInflater().inflate(R.layout.layout_listview_select_food, viewgroup, false);

            // The row layout has six price-level buttons in two rows; all start hidden and only
            // the ones needed are shown.
            ImageView imageView_food_item = (ImageView) view.findViewById(R.id.imageView_food_item);
            TextView textView_food_name = (TextView) view.findViewById(R.id.textView_food_name);
            TextView textView_food_price = (TextView) view.findViewById(R.id.textView_food_price);
            TextView textView_food_desc = (TextView) view.findViewById(R.id.textView_food_description);
            LinearLayout pricelevelRow1 = (LinearLayout) view.findViewById(R.id.ll_pl_row1);
            LinearLayout pricelevelRow2 = (LinearLayout) view.findViewById(R.id.ll_pl_row2);
            pricelevelRow1.setVisibility(View.GONE);
            pricelevelRow2.setVisibility(View.GONE);
            Button button_price_level1 = (Button) view.findViewById(R.id.button_price_level1);
            Button button_price_level2 = (Button) view.findViewById(R.id.button_price_level2);
            Button button_price_level3 = (Button) view.findViewById(R.id.button_price_level3);
            Button button_price_level4 = (Button) view.findViewById(R.id.button_price_level4);
            Button button_price_level5 = (Button) view.findViewById(R.id.button_price_level5);
            Button button_price_level6 = (Button) view.findViewById(R.id.button_price_level6);

            button_price_level1.setVisibility(View.GONE);
            button_price_level2.setVisibility(View.GONE);
            button_price_level3.setVisibility(View.GONE);
            button_price_level4.setVisibility(View.GONE);
            button_price_level5.setVisibility(View.GONE);
            button_price_level6.setVisibility(View.GONE);

            textView_food_name.setTypeface(menuItemFont);
            textView_food_price.setTypeface(menuItemPriceFont);
            textView_food_desc.setTypeface(menuItemDescFont);

            textView_food_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, Constants.menuItemFontSize);
            textView_food_price.setTextSize(TypedValue.COMPLEX_UNIT_SP, Constants.menuItemPriceFontSize);
            textView_food_desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, Constants.menuItemDescFontSize);

            // position i indexes the current category's list, the same list getCount sized.
            CustomObjects.MenuItem menuItem = menuItemArray.get(catIdx).get(i);
            String cleanName = menuItem.getCleanName().replace("<br>", "\n");
            if (!Constants.menuItemUpper) {
                textView_food_name.setText(cleanName);
            } else {
                textView_food_name.setText(cleanName.toUpperCase());
            }
            String img = menuItem.getImg();
            if (img != null && !img.equals("null") && !img.equals("")) {
                // dp to px with rounding: a 100 dp constraint at density 1.5 gives (int) (150 +
                // 0.5) = 150 px.
                float scale = AppApplication.getContext().getResources().getDisplayMetrics().density;
                int imgHeightPx = (int) (Constants.menuImgHeightConstraint * scale + 0.5f);
                imageView_food_item.getLayoutParams().height = imgHeightPx;
                imageView_food_item.requestLayout();
                String imgPath = "https://www.menu-service.example/api/uploads/foodimages/" + img;
                // Both listener callbacks hide the dialog when the last row's image finishes,
                // whether it loaded or failed.
                Glide.with(SelectFoodActivity.this).load(imgPath)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                // important to return false so the error placeholder can be placed
                                if (i == menuItemArray.get(catIdx).size() - 1) {
                                    hideDialog();
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                if (i == menuItemArray.get(catIdx).size() - 1) {
                                    hideDialog();
                                }
                                return false;
                            }
                        })

                        .into(imageView_food_item);
            } else {
                // Rows without an image name collapse the image view.
                imageView_food_item.setVisibility(View.GONE);
            }
            // Prices are stored in cents: 1299 becomes 12.99 and is shown as "12.99"; Locale.US
            // keeps the decimal point a dot on every device locale.
            Double price = menuItem.getPrice_per_unit() / 100;
            String priceV = String.format(Locale.US, "%.2f", price);
            String descV = menuItem.getCleanDesc().replace("<br>", "\n");
            // A description of "NULL" leaves the description view empty.
            if (!menuItem.getCleanDesc().equals("NULL")) {
                if (!Constants.menuItemDescUpper) {
                    textView_food_desc.setText(descV);
                } else {
                    textView_food_desc.setText(descV.toUpperCase());
                }
            }
            // Price-level rows show the first button row, and the second row when there are more
            // than two levels; the row itself is disabled and its price text hidden, so choices
            // are made on the buttons.
            if (menuItem.getPrice_levels().size() > 0) {
                pricelevelRow1.setVisibility(View.VISIBLE);
                if (menuItem.getPrice_levels().size() > 2) {
                    pricelevelRow2.setVisibility(View.VISIBLE);
                }
                button_price_level1.setVisibility(View.VISIBLE);
                textView_food_price.setVisibility(View.INVISIBLE);
                view.setEnabled(false);
                // Modifier-style price levels: button z+1 shows level z with its own name and
                // price, so this branch handles at most six levels.
                if (menuItem.getModPriceLevels()) {
                    ArrayList<Button> buttonArray = new ArrayList<Button>(Arrays.asList(
                            button_price_level1, button_price_level2, button_price_level3,
                            button_price_level4, button_price_level5, button_price_level6));
                    // The first two levels are written to buttons one and two before the loop, so
                    // this branch reads at least two levels; the loop then rewrites every shown
                    // button's text, tag and color.
                    String pl_name = menuItem.getPrice_levels().get(0).getPlName();
                    Double pl_price = menuItem.getPrice_levels().get(0).getPrice_per_unit();
                    price = pl_price / 100;
                    priceV = String.format(Locale.US, "%.2f", price);
                    Boolean in_stock = menuItem.getPrice_levels().get(0).getIn_stock();
                    String pl_valString = pl_name + "\n$" + priceV;
                    button_price_level1.setTag(0);
                    if (!in_stock) {
                        button_price_level1.setText("Sold Out\n");
                        button_price_level1.getBackground().setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_IN);
                    } else {
                        button_price_level1.setText(pl_valString);
                        Integer newColor = AppApplication.getContext().getResources().getColor(R.color.buttonBackgroundColor);
                        button_price_level1.getBackground().setColorFilter(newColor, PorterDuff.Mode.SRC_IN);
                    }
                    ////--------------------------------------------------------- ////
                    pl_name = menuItem.getPrice_levels().get(1).getPlName();
                    pl_price = menuItem.getPrice_levels().get(1).getPrice_per_unit();
                    price = pl_price / 100;
                    priceV = String.format(Locale.US, "%.2f", price);
                    in_stock = menuItem.getPrice_levels().get(1).getIn_stock();
                    pl_valString = pl_name + "\n$" + priceV;
                    if (!in_stock) {
                        button_price_level2.setText("Sold Out\n");
                        button_price_level2.getBackground().setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_IN);
                    } else {
                        button_price_level2.setText(pl_valString);
                        Integer newColor = AppApplication.getContext().getResources().getColor(R.color.buttonBackgroundColor);
                        button_price_level2.getBackground().setColorFilter(newColor, PorterDuff.Mode.SRC_IN);
                        button_price_level2.setTag(2);
                    }
                    button_price_level2.setVisibility(View.VISIBLE);

                    // Each button's tag is its level index plus one, and its listener selects
                    // level z on a clone of the row's item. The listener given to button one here
                    // is replaced by the one set after both branches.
                    for (int z = 0; z < menuItem.getPrice_levels().size(); z++) {
                        CustomObjects.PriceLevel priceLevel = menuItem.getPrice_levels().get(z);
                        pl_name = priceLevel.getPlName();
                        in_stock = priceLevel.getIn_stock();
                        pl_price = priceLevel.getPrice_per_unit();
                        price = pl_price / 100;
                        priceV = String.format(Locale.US, "%.2f", price);
                        pl_valString = pl_name + "\n$" + priceV;
                        Button bt = buttonArray.get(z);
                        final Integer index = Integer.valueOf(z);
                        Integer btnIndex = index + 1;
                        if (!in_stock) {
                            bt.setText("Sold Out\n");
                            bt.getBackground().setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_IN);
                        } else {
                            bt.setText(pl_valString);
                            Integer newColor = AppApplication.getContext().getResources().getColor(R.color.buttonBackgroundColor);
                            bt.getBackground().setColorFilter(newColor, PorterDuff.Mode.SRC_IN);
                        }
                        bt.setTag(btnIndex);
                        bt.setVisibility(View.VISIBLE);
                        bt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (checkInternetConnection() == false) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(SelectFoodActivity.this);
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
                                    Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                                    positiveButton.setTextColor(Color.BLACK);
                                    hideDialog();
                                } else {
                                    if (api_src.equals("clover")) {
                                        if (MapsActivity.cloverTicket.getLocked() != null) {
                                            if (MapsActivity.cloverTicket.getLocked()) {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(SelectFoodActivity.this);
                                                builder.setTitle("Ticket locked");
                                                builder.setMessage("Unable to make changes once ticket has been started.")
                                                        .setCancelable(false)
                                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                dialog.cancel();
                                                            }
                                                        });
                                                final AlertDialog alert = builder.create();
                                                alert.show();
                                                Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                                                positiveButton.setTextColor(Color.BLACK);
                                                return;
                                            }
                                        } else {
                                            MapsActivity.cloverTicket.setLocked(false);
                                        }
                                    }
                                    // The row's item is cloned and the chosen level marked
                                    // selected on the clone, which becomes selectedItem; stock and
                                    // timing rules are taken from the level, not the item.
                                    CustomObjects.MenuItem menuItem1 = (CustomObjects.MenuItem) menuItemArray.get(catIdx).get(i).clone();
                                    CustomObjects.PriceLevel priceLevel = menuItem1.getPrice_levels().get(index);
                                    if (priceLevel.getIn_stock()) {
                                        if (OrderTypeActivity.selectedOrderType.getAllowsFuture() || (priceLevel.getAvailableDays().equals("daily") && priceLevel.getPrepTime().equals(""))) {
                                            if (menuItem1.getModPriceLevels()) {
                                                menuItem1.getPrice_levels().get(index).setSelected(true);
                                                selectedItem = menuItem1;
                                            }
                                            if (localConfirmLocationPrompt) {
                                                if (!confirmLocationShown) {
                                                    SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                                                            .findFragmentById(R.id.map_mV);
                                                    mapFragment.getMapAsync(SelectFoodActivity.this);
                                                    dark_screen_view.setVisibility(View.VISIBLE);
                                                    map_view.setVisibility(View.VISIBLE);
                                                    confirmLocationShown = true;
                                                } else {
                                                    Intent intent = new Intent(SelectFoodActivity.this, SelectOptionsActivity.class);
                                                    Banner.getInstance().dismissBanner();
                                                    intent.putExtra("CATIDX", catIdx);
                                                    startActivity(intent);
                                                }
                                            } else {
                                                Intent intent = new Intent(SelectFoodActivity.this, SelectOptionsActivity.class);
                                                Banner.getInstance().dismissBanner();
                                                intent.putExtra("CATIDX", catIdx);
                                                startActivity(intent);
                                            }
                                        } else {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(SelectFoodActivity.this);
                                            builder.setTitle("Item Unavailable!");
                                            builder.setMessage("Item has special timing rules and the " + OrderTypeActivity.selectedOrderType.getDispName() + " order type does not allow special rules.")
                                                    .setCancelable(false)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            dialog.cancel();
                                                        }
                                                    });
                                            final AlertDialog alert = builder.create();
                                            alert.show();
                                            Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                                            positiveButton.setTextColor(Color.BLACK);
                                        }
                                    } else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(SelectFoodActivity.this);
                                        builder.setTitle("Out of Stock!");
                                        builder.setMessage("Item currently out of stock. Please check back later.")
                                                .setCancelable(false)
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();
                                                    }
                                                });
                                        final AlertDialog alert = builder.create();
                                        alert.show();
                                        Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                                        positiveButton.setTextColor(Color.BLACK);
                                    }
                                }
                            }
                        });
                    }
                } else {
                    // Plain price levels: button one stands for the item at its base price,
                    // labelled with the first level's parent name, and buttons two to six show
                    // levels 0 to 4, so this branch handles at most five levels.
                    String pl_name = menuItem.getPrice_levels().get(0).getParentName();
                    Boolean parent_in_stock = menuItem.getIn_stock();
                    ArrayList<Button> buttonArray = new ArrayList<Button>(Arrays.asList(
                            button_price_level2, button_price_level3, button_price_level4, button_price_level5,
                            button_price_level6));
                    // priceV still holds the item's base price here, which the loop below then
                    // overwrites per level.
                    String pl_valString = pl_name + "\n$" + priceV;
                    if (!parent_in_stock) {
                        button_price_level1.setText("Sold Out\n");
                        button_price_level1.getBackground().setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_IN);
                    } else {
                        button_price_level1.setText(pl_valString);
                        Integer newColor = AppApplication.getContext().getResources().getColor(R.color.buttonBackgroundColor);
                        button_price_level1.getBackground().setColorFilter(newColor, PorterDuff.Mode.SRC_IN);
                    }
                    button_price_level1.setTag(0);
                    ////--------------------------------------------------------- ////
                    for (int z = 0; z < menuItem.getPrice_levels().size(); z++) {
                        // Each level is shown by its own name and price, or as sold out in gray
                        // when out of stock.
                        CustomObjects.PriceLevel priceLevel = menuItem.getPrice_levels().get(z);
                        pl_name = priceLevel.getName();
                        Boolean in_stock = priceLevel.getIn_stock();
                        Double pl_price = priceLevel.getPrice_per_unit();
                        price = pl_price / 100;
                        priceV = String.format(Locale.US, "%.2f", price);
                        pl_valString = pl_name + "\n$" + priceV;
                        Button bt = buttonArray.get(z);
                        final Integer index = Integer.valueOf(z);
                        Integer btnIndex = index + 1;
                        if (!in_stock) {
                            bt.setText("Sold Out\n");
                            bt.getBackground().setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_IN);
                        } else {
                            bt.setText(pl_valString);
                            Integer newColor = AppApplication.getContext().getResources().getColor(R.color.buttonBackgroundColor);
                            bt.getBackground().setColorFilter(newColor, PorterDuff.Mode.SRC_IN);
                        }
                        bt.setTag(btnIndex);
                        bt.setVisibility(View.VISIBLE);
                        bt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (checkInternetConnection() == false) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(SelectFoodActivity.this);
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
                                    Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                                    positiveButton.setTextColor(Color.BLACK);
                                    hideDialog();
                                } else {
                                    if (api_src.equals("clover")) {
                                        if (MapsActivity.cloverTicket.getLocked() != null) {
                                            if (MapsActivity.cloverTicket.getLocked()) {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(SelectFoodActivity.this);
                                                builder.setTitle("Ticket locked");
                                                builder.setMessage("Unable to make changes once ticket has been started. Return to check out to finish order process or exit to map screen to clear out your basket.")
                                                        .setCancelable(false)
                                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                dialog.cancel();
                                                            }
                                                        });
                                                final AlertDialog alert = builder.create();
                                                alert.show();
                                                Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                                                positiveButton.setTextColor(Color.BLACK);
                                                return;
                                            }
                                        } else {
                                            MapsActivity.cloverTicket.setLocked(false);
                                        }
                                    }
                                    // A pick turns the clone into a standalone item for the chosen
                                    // level, so the options screen sees it as an ordinary item.
                                    CustomObjects.MenuItem menuItem1 = (CustomObjects.MenuItem) menuItemArray.get(catIdx).get(i).clone();
                                    if (!menuItem1.getModPriceLevels()) {
                                        CustomObjects.PriceLevel priceLevel = menuItem1.getPrice_levels().get(index);
                                        Boolean in_stock = priceLevel.getIn_stock();
                                        if (in_stock) {
                                            if (OrderTypeActivity.selectedOrderType.getAllowsFuture() || (priceLevel.getAvailableDays().equals("daily") && priceLevel.getPrepTime().equals(""))) {
                                                String sizeLabel = priceLevel.getName();
                                                // Common sizes are shortened in the new name: level
                                                // "Small" on "Pepperoni" gives "Pepperoni - SM",
                                                // while "Family" is kept as "Pepperoni - Family".
                                                switch (sizeLabel.toLowerCase()) {
                                                    case "small":
                                                        sizeLabel = "SM";
                                                        break;
                                                    case "medium":
                                                        sizeLabel = "MD";
                                                        break;
                                                    case "large":
                                                        sizeLabel = "LG";
                                                        break;

                                                    default:
                                                        sizeLabel = priceLevel.getName();
                                                }
                                                String newName = menuItem1.getCleanName() + " - " + sizeLabel;
                                                menuItem1.setName(newName);
                                                menuItem1.setCleanName(newName);
                                                // The clone takes the level's database ID, price,
                                                // IDs, base item ID, timing, pass code, discount
                                                // flag, quantity limits, inventory settings, stock
                                                // and alternate name; its level list is emptied,
                                                // leaving no choices for the options screen.
                                                menuItem1.setDbMenuItemID(priceLevel.getDbID());
                                                menuItem1.setPrice_per_unit(priceLevel.getPrice_per_unit());
                                                menuItem1.setId(priceLevel.getId());
                                                menuItem1.setPos_id(priceLevel.getId());
                                                menuItem1.setPrice_levels(new ArrayList<CustomObjects.PriceLevel>());
                                                menuItem1.setBaseMenuItemID(priceLevel.getBaseMenuItemId());
                                                menuItem1.setPrepTime(priceLevel.getPrepTime());
                                                menuItem1.setAvailableDays(priceLevel.getAvailableDays());
                                                menuItem1.setPasscode(priceLevel.getPassCode());
                                                menuItem1.setDiscountEligible(priceLevel.getDiscountEligible());
                                                menuItem1.setMinQty(priceLevel.getMinQty());
                                                menuItem1.setMaxQty(priceLevel.getMaxQty());
                                                menuItem1.setTrackInventory(priceLevel.getTrackInventory());
                                                menuItem1.setMinStockCtAllowed(priceLevel.getMinStockCtAllowed());
                                                menuItem1.setIn_stock(priceLevel.getIn_stock());
                                                menuItem1.setAltName(priceLevel.getAltName());
                                            } else {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(SelectFoodActivity.this);
                                                builder.setTitle("Item Unavailable!");
                                                builder.setMessage("Item has special timing rules and the " + OrderTypeActivity.selectedOrderType.getDispName() + " order type does not allow special rules.")
                                                        .setCancelable(false)
                                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                dialog.cancel();
                                                            }
                                                        });
                                                final AlertDialog alert = builder.create();
                                                alert.show();
                                                Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                                                positiveButton.setTextColor(Color.BLACK);
                                                return;
                                            }
                                        } else {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(SelectFoodActivity.this);
                                            builder.setTitle("Out of Stock!");
                                            builder.setMessage("Item currently out of stock. Please check back later.")
                                                    .setCancelable(false)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            dialog.cancel();
                                                        }
                                                    });
                                            final AlertDialog alert = builder.create();
                                            alert.show();
                                            Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                                            positiveButton.setTextColor(Color.BLACK);
                                            return;
                                        }
                                    } else {
                                        menuItem1.getPrice_levels().get(index).setSelected(true);
                                    }
                                    // Reached only when the level passed the stock and timing
                                    // checks, or when the clone has modifier-style levels.
                                    selectedItem = menuItem1;
                                    if (localConfirmLocationPrompt) {
                                        if (!confirmLocationShown) {
                                            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                                                    .findFragmentById(R.id.map_mV);
                                            mapFragment.getMapAsync(SelectFoodActivity.this);
                                            dark_screen_view.setVisibility(View.VISIBLE);
                                            map_view.setVisibility(View.VISIBLE);
                                            confirmLocationShown = true;
                                        } else {
                                            Intent intent = new Intent(SelectFoodActivity.this, SelectOptionsActivity.class);
                                            Banner.getInstance().dismissBanner();
                                            intent.putExtra("CATIDX", catIdx);
                                            startActivity(intent);
                                        }
                                    } else {
                                        Intent intent = new Intent(SelectFoodActivity.this, SelectOptionsActivity.class);
                                        Banner.getInstance().dismissBanner();
                                        intent.putExtra("CATIDX", catIdx);
                                        startActivity(intent);
                                    }
                                }
                            }
                        });
                    }
                }
                // Set after both branches, so it replaces the listener the modifier loop gave
                // button one; button one always runs this handler. It picks the item at its base
                // choice, renaming it with the first level's parent name and, for modifier-style
                // levels, selecting level 0.
                button_price_level1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomObjects.MenuItem menuItem = menuItemArray.get(catIdx).get(i);
                        selectedItem = menuItem;
                        if (checkInternetConnection() == false) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SelectFoodActivity.this);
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
                            Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                            positiveButton.setTextColor(Color.BLACK);
                            hideDialog();
                        } else {
                            if (api_src.equals("clover")) {
                                if (MapsActivity.cloverTicket.getLocked() != null) {
                                    if (MapsActivity.cloverTicket.getLocked()) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(SelectFoodActivity.this);
                                        builder.setTitle("Ticket locked");
                                        builder.setMessage("Unable to make changes once ticket has been started.")
                                                .setCancelable(false)
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();
                                                    }
                                                });
                                        final AlertDialog alert = builder.create();
                                        alert.show();
                                        Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                                        positiveButton.setTextColor(Color.BLACK);
                                        return;
                                    }
                                } else {
                                    MapsActivity.cloverTicket.setLocked(false);
                                }
                            }
                            // Stock and timing are checked on the item itself here, unlike the
                            // level buttons, which check the chosen level.
                            CustomObjects.MenuItem menuItem1 = (CustomObjects.MenuItem) menuItem.clone();
                            Boolean in_stock = menuItem1.getIn_stock();
                            if (!in_stock) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(SelectFoodActivity.this);
                                builder.setTitle("Out of Stock!");
                                builder.setMessage("Item currently out of stock. Please check back later.")
                                        .setCancelable(false)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                final AlertDialog alert = builder.create();
                                alert.show();
                                Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                                positiveButton.setTextColor(Color.BLACK);
                                return;
                            }
                            // The negated form of the rule in setupList: without future orders, an
                            // item must be available "daily" with an empty prep time.
                            if (!OrderTypeActivity.selectedOrderType.getAllowsFuture() && (!menuItem1.getAvailableDays().equals("daily") || !menuItem1.getPrepTime().equals(""))) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(SelectFoodActivity.this);
                                builder.setTitle("Item Unavailable!");
                                builder.setMessage("Item has special timing rules and the " + OrderTypeActivity.selectedOrderType.getDispName() + " order type does not allow special rules.")
                                        .setCancelable(false)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                final AlertDialog alert = builder.create();
                                alert.show();
                                Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                                positiveButton.setTextColor(Color.BLACK);
                                return;
                            }
                            // This row always has price levels, so the clone gets a size suffix
                            // from the parent name, for example "Large" gives "Pepperoni - LG",
                            // and replaces the row's item as selectedItem.
                            if (menuItem1.getPrice_levels().size() > 0) {
                                CustomObjects.PriceLevel priceLevel = menuItem1.getPrice_levels().get(0);
                                String sizeLabel = priceLevel.getParentName();
                                switch (sizeLabel.toLowerCase()) {
                                    case "small":
                                        sizeLabel = "SM";
                                        break;
                                    case "medium":
                                        sizeLabel = "MD";
                                        break;
                                    case "large":
                                        sizeLabel = "LG";
                                        break;

                                    default:
                                        sizeLabel = priceLevel.getParentName();
                                }
                                String newName = menuItem1.getCleanName() + " - " + sizeLabel;
                                menuItem1.setName(newName);
                                menuItem1.setCleanName(newName);
                                selectedItem = menuItem1;
                            }
                            if (menuItem1.getModPriceLevels()) {
                                menuItem1.getPrice_levels().get(0).setSelected(true);
                                selectedItem = menuItem1;
                            }
                            if (localConfirmLocationPrompt) {
                                if (!confirmLocationShown) {
                                    SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                                            .findFragmentById(R.id.map_mV);
                                    mapFragment.getMapAsync(SelectFoodActivity.this);
                                    dark_screen_view.setVisibility(View.VISIBLE);
                                    map_view.setVisibility(View.VISIBLE);
                                    confirmLocationShown = true;
                                } else {
                                    Intent intent = new Intent(SelectFoodActivity.this, SelectOptionsActivity.class);
                                    Banner.getInstance().dismissBanner();
                                    intent.putExtra("CATIDX", catIdx);
                                    startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent(SelectFoodActivity.this, SelectOptionsActivity.class);
                                Banner.getInstance().dismissBanner();
                                intent.putExtra("CATIDX", catIdx);
                                startActivity(intent);
                            }
                        }
                    }
                });

            } else {
                // Items without price levels use the row click in setupList; the row is re-enabled
                // and shows its price.
                pricelevelRow1.setVisibility(View.GONE);
                pricelevelRow2.setVisibility(View.GONE);
                view.setEnabled(true);
                textView_food_price.setVisibility(View.VISIBLE);
                // A zero or negative price shows no price text rather than "$0.00".
                if (menuItem.getPrice_per_unit() > 0) {

                    textView_food_price.setText("$" + priceV);
                } else {
                    textView_food_price.setText("");
                }
            }
            // Rows are drawn lazily, so this fires only when the last row becomes visible;
            // queryResponseHandler hides the dialog as well.
            if (i == menuItemArray.get(catIdx).size() - 1) {
                hideDialog();
            }
            return view;
        }
    }

    /**
     * Handles the menu response. Only queryNum 1 (pullMenuItems) is processed, and an empty result
     * or a JSON error leaves the screen as it was, with the loading dialog hidden.
     */
    private void queryResponseHandler(String result) {
        String msg = "";
        if (queryNum == 1) {
            // An empty response skips parsing and only hides the dialog.
            if (!result.equals("")) {
                try {
                    jObject = new JSONObject(result);
                    msg = jObject.getString("msg");
                    // The "desc" array is read before msg is checked, so a response whose desc is
                    // not an array ends in the JSON catch even when msg is not "success".
                    JSONArray menuJsonArray = jObject.getJSONArray("desc");
                    if (msg.equals("success")) {
                        // All menu lists are cleared before refilling, so a reload on the next
                        // onStart does not duplicate entries.
                        dbRawMenuCats.clear();
                        dbMenuArray.clear();
                        menuCats.clear();
                        menuCatArray.clear();
                        menuCatDescs.clear();
                        rawMenuItemArray.clear();
                        for (int i = 0; i < menuJsonArray.length(); i++) {
                            JSONObject menuItem = (JSONObject) menuJsonArray.get(i);
                            HashMap<String, Object> menuData = SummaryAndPayActivity.breakJsonObject(menuItem);
                            // Distinct posCat values are collected alongside the item maps and the
                            // MenuItem objects built from them.
                            if (!doesContain(dbRawMenuCats, (String) menuData.get("posCat"))) {
                                dbRawMenuCats.add((String) menuData.get("posCat"));
                            }
                            dbMenuArray.add(menuData);
                            CustomObjects.MenuItem thisItem = CreateObjects.createMenuItems(menuData);
                            rawMenuItemArray.add(thisItem);
                        }
                        // splitMenuData has to run first, since the category buttons and the list
                        // read menuCats and menuItemArray.
                        splitMenuData();
                        setupMenuCatList();
                        setupList();
                        hideDialog();
                        if (dbMenuArray.size() == 0) {
                            listview.setVisibility(View.GONE);
                            mTvnoData.setVisibility(View.VISIBLE);
                            mIvnoData.setVisibility(View.VISIBLE);
                        } else {
                            listview.setVisibility(View.VISIBLE);
                            mTvnoData.setVisibility(View.GONE);
                            mIvnoData.setVisibility(View.GONE);
                        }
                    } else {
                        // A reply other than "success" hides the list and shows the no-data views.
                        listview.setVisibility(View.GONE);
                        mTvnoData.setVisibility(View.VISIBLE);
                        mIvnoData.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                }
            }
            hideDialog();
        }
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, which counts as offline;
     * otherwise the network must be both available and connected.
     */
    public boolean checkInternetConnection() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Raises the order-time buffer in steps as the cart total grows past multiples of the dollar
     * lockout. With a lockout of 100, a buffer of 15 per step and a total of 250, the multiplier
     * is 2 and the buffer 30; when 30 differs from the stored buffer it is stored, and the first
     * such change shows a warning and sets sendBackToTime. Both settings must be positive, and a
     * total equal to the lockout changes nothing.
     */
    private void checkDollarLockout() {
        if(OrderTimeActivity.dlrLO > 0 && OrderTimeActivity.dlrLO_timeBuff > 0){
            Double tempTotal = 0.00;
            tempTotal = calculateRoughTotal();
            // if the rough total is greater than the lockout $ value we need to select a new time //
            if(tempTotal > OrderTimeActivity.dlrLO){
                // The cast to long drops the fraction, so 250 / 100 gives 2, not 2.5.
                long multiplier = (long) (tempTotal / OrderTimeActivity.dlrLO);
                int thisBuffer = Double.valueOf(multiplier * OrderTimeActivity.dlrLO_timeBuff).intValue();
                if(thisBuffer != OrderTimeActivity.dlrLO_currBuffer){
                    OrderTimeActivity.dlrLO_currBuffer = thisBuffer;
                    if(!sendBackToTime){
                        Banner.make(rootview, getBaseContext(), Banner.WARNING,"Order Time Conflict!\n Due to the value of items in your cart, we will need to re-evaluate your order time before you can checkout. You will be taken to the time selection screen before continuing to checkout.", Banner.TOP);
                        Banner.getInstance().show();
                        sendBackToTime = true;
                    }
                }
            }
        }
    }
    /**
     * Sums the cart in the same units as the item prices. An item with a positive price adds only
     * that price; an item priced at zero adds its selected modifiers instead, and selected
     * sub-modifiers of those one level down.
     */
    private Double calculateRoughTotal(){
        Double subtotal = 0.00;
        for(int i = 0; i < MapsActivity.finalOrderArray.size(); i++){
            ArrayList<CustomObjects.MenuItem> selectedItemArray = MapsActivity.finalOrderArray.get(i);
            for(int j = 0; j < selectedItemArray.size();j++){
                Double itemTotal = 0.00;
                CustomObjects.MenuItem thisItem = selectedItemArray.get(j);
                // Each cart entry's lines are summed one by one, whatever their quantities.
                itemTotal = itemTotal + thisItem.getPrice_per_unit();
                if(itemTotal > 0){
                    subtotal = subtotal + itemTotal;
                } else {
                    // Modifier rule: a quantity modifier with quantity above 1 adds price times
                    // quantity, so 150 with quantity 3 adds 450; a price-level modifier with a
                    // positive quantity adds the price of the level at that quantity as index; any
                    // other selected modifier adds its price once.
                    ArrayList<CustomObjects.OptionSet> optionSets = thisItem.getOption_sets();
                    for(CustomObjects.OptionSet optionSet : optionSets) {
                        ArrayList<CustomObjects.Modifier> optional_modifiers = optionSet.getModifier_group().getModifiers();
                        for (CustomObjects.Modifier optional_modifier : optional_modifiers) {
                            Boolean hasMenuItems = optionSet.getModifier_group().getHasMenuItems();
                            HashMap<String, Object> optionalModDict = new HashMap<>();
                            if (optional_modifier.getSelected()) {
                                if(optionSet.getIsQuant() && optional_modifier.getQuantity() > 1){
                                    subtotal = subtotal + optional_modifier.getPrice_per_unit() * optional_modifier.getQuantity();
                                } else if(optional_modifier.getHasPriceLevels() && optional_modifier.getQuantity() > 0){
                                    Integer plQty = optional_modifier.getQuantity();
                                    CustomObjects.PriceLevel thisPriceLevel = optional_modifier.getPrice_levels().get(plQty);
                                    Double plCharge = thisPriceLevel.getPrice_per_unit();
                                    subtotal = subtotal + plCharge;
                                } else {
                                    subtotal = subtotal + optional_modifier.getPrice_per_unit();
                                }
                                // Sub-option sets follow the same three rules, but only under a
                                // selected modifier that has them.
                                if (optional_modifier.getHasSubOptionSets()) {
                                    for (CustomObjects.OptionSet subOptionSet : optional_modifier.getOption_sets()) {
                                        for (CustomObjects.Modifier sub_modifier : subOptionSet.getModifier_group().getModifiers()) {
                                            if (sub_modifier.getSelected()) {
                                                if(subOptionSet.getIsQuant() && sub_modifier.getQuantity() > 1){
                                                    subtotal = subtotal + sub_modifier.getPrice_per_unit() * sub_modifier.getQuantity();
                                                }
                                                else if(sub_modifier.getHasPriceLevels() && sub_modifier.getQuantity() > 0){
                                                    Integer plQty = sub_modifier.getQuantity();
                                                    CustomObjects.PriceLevel thisPriceLevel = sub_modifier.getPrice_levels().get(plQty);
                                                    Double plCharge = thisPriceLevel.getPrice_per_unit();
                                                    subtotal = subtotal + plCharge;
                                                } else {
                                                    subtotal = subtotal + sub_modifier.getPrice_per_unit();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return subtotal;
    }
    /**
     * Shows the loading dialog, opens checkout and finishes this screen, so going back from
     * checkout does not return here.
     */
    private void launchSummaryPayActivity(){
        showDialog();
        Intent intent = new Intent(SelectFoodActivity.this, SummaryAndPayActivity.class);
        startActivity(intent);
        finish();
    }
    /**
     * Same steps toward the order time screen; used by the up button and whenever sendBackToTime
     * is set.
     */
    private void launchOrderTimeActivity(){
        showDialog();
        Intent intent = new Intent(SelectFoodActivity.this, OrderTimeActivity.class);
        startActivity(intent);
        finish();
    }
}
