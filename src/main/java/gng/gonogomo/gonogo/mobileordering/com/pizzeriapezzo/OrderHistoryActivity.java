/*
 * Shows the signed-in user's past orders, one section per order, with each item's modifiers
 * indented by how deeply they nest. It also gathers business and location data that other screens
 * read from static fields. onResume either requests the history or, when the static
 * orderHistoryArray already holds orders, rebuilds the list from that cache. A history reply goes
 * through queryResponseHandler case 1: the JSON rows are flattened, createOrderArray groups them
 * into nested order maps sorted newest first, and prepareListData turns those maps into
 * SectionHeader and Child rows for AdapterSectionRecycler. A background task then requests
 * order-now options, handled as case 2, which fills businessArray, businessNames, constantsDict
 * and avoidTimesArr, and also requests delivery zones. The public static pull methods report
 * through SummaryAndPayActivity.Callback and store their results in static fields here and in
 * MapsActivity.
 */
package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state is static, so it is shared by every instance of this screen and by the static pull
 * methods, and it outlives any single activity.
 */
public class OrderHistoryActivity extends AppCompatActivity {

    private static final String TAG = OrderHistoryActivity.class.getSimpleName();

    private ImageView mIvnoData;
    private TextView mTvnoData;
    private Typeface menuItemFont;
    private Button mBAddNote;
    /**
     * Every response handler, static ones included, overwrites this single parsed reply object, so
     * it only ever holds the most recent response.
     */
    private static JSONObject jObject = new JSONObject();
    private static JSONArray jArray = new JSONArray();

    /**
     * Static cache of grouped orders. onResume fetches from the server only while this
     * list is empty, so the history is pulled once per process unless something else clears it.
     */
    public static ArrayList<HashMap<String, Object>> orderHistoryArray = new ArrayList<>();

    /**
     * Each entry in businessArray is one distinct business name with a "locations" list, and
     * businessNames is kept parallel to it: index i names the business at businessArray index i.
     * Case 2 clears both lists before rebuilding them.
     */
    public static ArrayList<HashMap<String, Object>> dbMenuArray = new ArrayList<>();
    public static ArrayList<CustomObjects.MenuItem> rawMenuItemArray = new ArrayList<>();
    public static ArrayList<HashMap<String, Object>> businessArray = new ArrayList<>();
    public static ArrayList<String> businessNames = new ArrayList<>();
    /**
     * Replaced wholesale by a successfully parsed delivery-zones reply; if parsing fails, it keeps
     * its previous contents.
     */
    public static ArrayList<HashMap<String, Object>> deliveryZoneArray = new ArrayList<>();

    /**
     * deliveryZonesReturned becomes true as soon as any delivery-zones reply arrives, parsed or
     * not. locationHoursReturned is true only when at least one hours record was built.
     */
    public static Boolean deliveryZonesReturned = false;
    public static Boolean locationHoursReturned = false;

    /**
     * Reset to false when a custom-order-types request starts and set true when its reply arrives,
     * whatever the reply contains.
     */
    public static Boolean cotsReturned = false;

    /**
     * Looked up by a location's ntwkid in case 2; each value is a map that may carry "mapPinIcon"
     * and "mapPinGray" strings.
     */
    public static HashMap<String, Object> constantsDict = new HashMap<>();

    /**
     * Case 2 appends one entry per location row, and this class never clears it, so entries build
     * up across replies.
     */
    public static ArrayList<HashMap<String, Object>> avoidTimesArr = new ArrayList<>();

    private TextView currencyLabel;

    /**
     * Chooses the branch of queryResponseHandler: 1 for an order-history reply, 2 for an
     * order-now-options reply. The history path sets it before sending; the options path sets it
     * inside its callback just before handling.
     */
    private Integer queryNum;
    private String url = "";

    /**
     * Shown from onCreate until the history finishes loading or fails. It is hidden rather than
     * dismissed so it can be shown again, and it is dismissed in onDestroy.
     */
    private ProgressDialog mDialog;

    AdapterSectionRecycler adapterRecycler;
    RecyclerView recyclerView;
    List<SectionHeader> sectionHeaders;

    /**
     * Sample rows for CustomAdapter. Index i in each of the five arrays describes the same row, so
     * all five need the same length; each has three entries.
     */
    String[] foodNamesArray = {"Pizza", "Deep Dish Pizza", "Cheeseburger"};
    String[] foodPricesArray = {"$8.99", "$10.99", "$9.99"};
    String[] foodModifiersArray = {"Black Olives, Cheese Sauce, Jalapenos, Lettuce, Salsa, Sour Cream, Tomatoes, Blackened Shrimp",
            "Cheese", "Mayo, Mustard"};
    String[] foodModifierPricesArray = {"$1.99", "", ""};
    String[] foodNotesArray = {"", "EXTRA Cheese", "NO Tomatoes"};

    /**
     * One flat map per JSON row of the history reply. Rows belonging to the same order share an
     * orderID, and rows belonging to the same line item share a subOrderID.
     */
    private ArrayList<HashMap<String, Object>> rawOrderDataArray = new ArrayList<>();

    /**
     * Shared by prepareListData and createOrderArray, which switch its pattern with applyPattern.
     * Each use therefore sets the pattern it needs before parsing or formatting.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Shows the loading dialog and prepares the empty list. Data is filled in by onResume, which
     * runs after this.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);

        mTvnoData = findViewById(R.id.textView_no_data);
        mIvnoData = findViewById(R.id.imageView_no_data);
        menuItemFont = Typeface.createFromAsset(this.getAssets(), "font/roboto_bold.ttf");

        mDialog = new ProgressDialog(this);
        mDialog.setMessage("Loading Orders...");
        mDialog.setCancelable(false);
        mDialog.setIndeterminate(true);
        // The dialog appears before any request starts. Every path through pullOrderHistory and
        // the case 1 handler hides it again.
        showDialog();

        recyclerView = findViewById(R.id.recycler_view);
        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The list's size does not depend on its contents changing, which lets RecyclerView skip
        // re-measuring when the adapter changes.
        recyclerView.setHasFixedSize(true);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Pulls the history once, or rebuilds the list from the cache when returning.
        if(orderHistoryArray.size()<1) {
            pullOrderHistory();
        } else {
            prepareListData();
            hideDialog();
        }
    }

    /**
     * Dismissing releases the dialog's window, which hideDialog only hid. Clearing the adapter's
     * static locationDataArray stops its contents from carrying into the next time this screen is
     * built.
     */
    protected void onDestroy(){
        super.onDestroy();
        mDialog.dismiss();
        AdapterSectionRecycler.locationDataArray.clear();
    }

    /**
     * Recursively renders a modifier tree as two parallel text columns, one with labels and one
     * with prices, and returns them under the keys "modString" and "priceString". The caller
     * passes the text built so far, and each nested list is rendered at depth+1 straight after its
     * parent, so children appear under their parent. Example: [{item "Cheese", quantity "2", price
     * 0.5, plName "", modifiers [{item "Extra", quantity "", price 0}]}] gives modString "2
     * Cheese\n    Extra" and priceString "+$1.00\n\n".
     */
    private HashMap<String, String> retTableLabels(String modString, ArrayList<HashMap<String, Object>> modArray, String priceString, int depth) {
        HashMap<String, Object> currModifierDict = new HashMap<>();
        Double currModifierPrice;
        Integer currModifierQty;
        String indentStr = "";
        HashMap<String, String> retStringsArr = new HashMap<>();

        // Four spaces per nesting level, so depth 2 indents by eight spaces.
        for (int m = 0; m < depth; m++) {
            indentStr += "    ";
        }

        for (Iterator<HashMap<String, Object>> iter = modArray.iterator(); iter.hasNext(); ) {
            currModifierDict = iter.next();
            // Every modifier map must carry "quantity", "item", "plName" and "price".
            // createOrderArray fills these keys, with plName defaulting to "".
            String currModifierQtyStr = currModifierDict.get("quantity").toString();
            String currModifierStr = currModifierDict.get("item").toString();
            String currModifierPL = currModifierDict.get("plName").toString();
            if (!currModifierPL.equals("")) {
                currModifierStr = currModifierPL + " " + currModifierStr;
            }

            // A blank quantity is treated as 1, so a count is printed only when it is above 1.
            if (currModifierQtyStr == null || currModifierQtyStr.equals("")) {
                currModifierQty = 1;
            } else {
                currModifierQty = Integer.parseInt(currModifierQtyStr);
            }

            // Lines are joined with newlines, and the very first line of the whole block has no
            // leading newline, since modString is empty only then.
            String mkLine = "\n";
            if (modString.equals("")) {
                mkLine = "";
            }

            if (currModifierQty > 1) {
                modString += mkLine + indentStr + currModifierQtyStr + " " + currModifierStr;
            } else {
                modString += mkLine + indentStr + currModifierStr;
            }

            // The price is read as text and parsed, so it must be numeric text; otherwise
            // NumberFormatException stops the whole list build.
            currModifierPrice = Double.parseDouble(currModifierDict.get("price").toString());

            if (currModifierPrice > 0) {
                // For several units the total is shown with two decimals, so quantity 3 at 0.75
                // prints "+$2.25". Each modifier adds exactly one line to priceString, including a
                // blank line for zero prices, so the two columns stay aligned line for line.
                if (currModifierQty > 1) {
                    priceString += "+$" + String.format(Locale.US, "%.2f", currModifierPrice * currModifierQty) + "\n";
                } else {
                    priceString += "+$" + currModifierPrice + "\n";
                }
            } else {
                priceString += "\n";
            }

            // Recursion only happens for a non-empty nested list; the accumulated strings come
            // back and continue at the current depth.
            if (currModifierDict.get("modifiers") != null) {
                ArrayList<HashMap<String, Object>> nextModArray = (ArrayList<HashMap<String, Object>>) currModifierDict.get("modifiers");
                if (nextModArray.size() > 0) {
                    int currDepth = depth + 1;
                    retStringsArr = retTableLabels(modString, nextModArray, priceString, currDepth);
                    modString = retStringsArr.get("modString");
                    priceString = retStringsArr.get("priceString");
                }
            }
        }

        retStringsArr.put("modString", modString);
        retStringsArr.put("priceString", priceString);

        return retStringsArr;
    }

    /**
     * Builds one SectionHeader per cached order, in orderHistoryArray's newest-first order. Each
     * detail entry becomes a Child holding the item name, the rendered modifier text and the note,
     * and the result replaces the adapter on the list.
     */
    private void prepareListData(){

        sectionHeaders = new ArrayList<>();

        for(HashMap<String, Object> orderDict: orderHistoryArray) {

            List<Child> itemData = new ArrayList<>();

            ArrayList<HashMap<String, Object>> detailDictArr = (ArrayList<HashMap<String, Object>>)orderDict.get("orderDetails");

            for(HashMap<String, Object> detailDict: detailDictArr) {

                String priceString = "";
                String modString = "";

                // Each item starts a fresh render at depth 0 with empty columns, so one item's
                // modifier text never leaks into the next.
                HashMap<String, String> retStringsArr = retTableLabels("", (ArrayList<HashMap<String, Object>>)detailDict.get("modifiers"), "", 0);

                modString = retStringsArr.get("modString");
                priceString = retStringsArr.get("priceString");

                String notes = "";
                // A missing comment comes through as the text "null" (JSONObject.NULL also prints
                // as "null"), and it is shown as an empty note.
                if(!detailDict.get("comment").toString().equals("null")) {
                    notes = detailDict.get("comment").toString();
                }

                itemData.add(new Child(detailDict.get("item").toString(), modString, notes));
            }

            String orderedStr;

            String orderDate = orderDict.get("dateTime").toString();
            try {
                // The pattern must be reset on every pass, because the previous iteration left the
                // formatter on MM/dd/yyyy.
                sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
                Date tmpDate = sdf.parse(orderDate);
                sdf.applyPattern("MM/dd/yyyy");
                orderedStr = sdf.format(tmpDate);
            } catch (ParseException pe) {
                orderedStr = "";
            }

            String dateStamp = "Ordered: "+orderedStr;

            SectionHeader header = new SectionHeader(itemData, dateStamp, orderDict.get("loc_shortName").toString(), 0);
            sectionHeaders.add(header);

        }

        // A new adapter is created each time, replacing any earlier one, so calling this again
        // after the cache changes redraws the whole list.
        adapterRecycler = new AdapterSectionRecycler(this, sectionHeaders);
        recyclerView.setAdapter(adapterRecycler);

    }

    public void setupList() {

    }

    /**
     * Checks connectivity, then posts the partner id and the logged-in user's id to the
     * order-history endpoint; the reply is routed to queryResponseHandler case 1. Without a
     * connection it shows an alert and hides the loading dialog.
     */
    private void pullOrderHistory() {

        Map<String, String> postParamMap = new HashMap<>();
        Boolean connectedFlag = false;

        if(checkInternetConnection()) {
            connectedFlag = true;
        }

        if(connectedFlag==true) {

            try {

                // Set before sending, so the reply is interpreted as order history.
                queryNum = 1;

                url = "https://www.orderapi.example/mobileApi1909Secure/index.php/api/pullOrderHistory";

                postParamMap.put("partnerID", Constants.partnerID.toString());

                // If the login details lack a "userid", toString throws here; the catch below
                // turns that into the error alert instead of a crash.
                postParamMap.put("userid", LoginActivity.userDetailDict.get("userid").toString());

                WebServiceCalls.callToAPI(url,postParamMap, new WebServiceCalls.VolleyCallback() {
                    @Override
                    public void onReturn(String result) {
                        queryResponseHandler(result);

                    }
                });

            } catch (Exception e) {

                hideDialog();

                AlertDialog.Builder builder = new AlertDialog.Builder(OrderHistoryActivity.this);
                builder.setTitle("Error");
                builder.setMessage("Unable to pull order history. Please verify you are logged in and try again.")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
                // The positive button exists only once the dialog has been shown, so the colour is
                // applied after show().
                alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
            }

        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("No Internet Connection");
            builder.setMessage("Please verify you have an active internet connection and try again.")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
            alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);

            // The spinner is hidden after the alert is shown, so the loading dialog does not stay
            // on screen behind it.
            hideDialog();
        }

    }

    /**
     * Returns true only when there is an active network that reports itself both available and
     * connected; no active network gives false.
     */
    public boolean checkInternetConnection() {
        boolean Connected = false;
        ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(OrderHistoryActivity.CONNECTIVITY_SERVICE);
        if (connectionManager.getActiveNetworkInfo() != null && connectionManager.getActiveNetworkInfo().isAvailable() && connectionManager.getActiveNetworkInfo().isConnected()) {
            Connected = true;
        }

        return Connected;
    }

    /**
     * Posts to the UI thread so it can be called from network callbacks as well as from lifecycle
     * methods.
     */
    private void showDialog(){

        runOnUiThread(new Runnable() {
            public void run() {
                mDialog.show();
            }
        });
    }

    /**
     * Uses hide rather than dismiss, so the same dialog instance can be shown again later.
     */
    private void hideDialog(){
        runOnUiThread(new Runnable() {
            public void run() {
                mDialog.hide();
            }
        });
    }

    /**
     * Groups the flat reply rows into one map per order. Order-level fields come from the order's
     * first row, and an "orderDetails" list holds one entry per sub-order. Inside each entry,
     * modifiers form a tree: rows with an empty subOrderID3 are top-level, and rows sharing a
     * parent's subOrderID2 with a non-empty subOrderID3 are its children. The orders are then
     * sorted newest first, and the no-data views are shown only when no orders result.
     */
    private void createOrderArray() {

        ArrayList<String> orderIDs = new ArrayList<>();

        for(HashMap<String, Object> rawOrderData: rawOrderDataArray) {
            orderIDs.add(rawOrderData.get("orderID").toString());
        }

        // The HashSet removes duplicate order ids but has no fixed order, which is why the final
        // sort is needed.
        Set<String> orderIDSet = new HashSet<String>(orderIDs);
        // Cleared before rebuilding, so a repeated reply replaces the cache instead of duplicating
        // orders.
        orderHistoryArray.clear();
        ArrayList<HashMap<String, Object>> orderDataArray = new ArrayList<>();

        for(String currOrderID: orderIDSet) {
            // One working list is reused for every order and must be emptied first; otherwise rows
            // from the previous order would be mixed in.
            orderDataArray.clear();
            HashMap<String, Object> orderInstance = new HashMap<>();

            for(HashMap<String, Object> rawOrderData: rawOrderDataArray) {
                if(rawOrderData.get("orderID").toString().equals(currOrderID)) {
                    orderDataArray.add(rawOrderData);
                }
            }

            for(HashMap<String, Object> rawOrderData: orderDataArray) {
                ArrayList<String> subOrderIDs = new ArrayList<>();
                orderInstance.put("orderID", currOrderID);
                // Order-level fields are read from the first row of the order, so every row of an
                // order is expected to carry the same header values.
                orderInstance.put("dateTime", orderDataArray.get(0).get("orderDateTime"));
                orderInstance.put("name", orderDataArray.get(0).get("orderName"));
                orderInstance.put("callBackNum", orderDataArray.get(0).get("callBackNum"));
                orderInstance.put("businesslocation", orderDataArray.get(0).get("businesslocation"));
                orderInstance.put("businessname", orderDataArray.get(0).get("businessname"));
                orderInstance.put("ntwkid", orderDataArray.get(0).get("ntwkid"));
                orderInstance.put("loc_shortName", orderDataArray.get(0).get("loc_shortName"));
                orderInstance.put("delivery", orderDataArray.get(0).get("delivery"));
                orderInstance.put("isActive", orderDataArray.get(0).get("isActive"));
                orderInstance.put("curbside", orderDataArray.get(0).get("curbside"));
                orderInstance.put("closeTime", orderDataArray.get(0).get("closeTime"));
                orderInstance.put("closeTimeStr", orderDataArray.get(0).get("closeTimeStr"));
                orderInstance.put("dbTime", orderDataArray.get(0).get("dbTime"));
                orderInstance.put("deliveryCutoff", orderDataArray.get(0).get("deliveryCutoff"));
                orderInstance.put("deliveryCutoffStr", orderDataArray.get(0).get("deliveryCutoffStr"));
                orderInstance.put("deliveryStart", orderDataArray.get(0).get("deliveryStart"));
                orderInstance.put("deliveryStartStr", orderDataArray.get(0).get("deliveryStartStr"));
                orderInstance.put("openTime", orderDataArray.get(0).get("openTime"));
                orderInstance.put("openTimeStr", orderDataArray.get(0).get("openTimeStr"));
                orderInstance.put("status", orderDataArray.get(0).get("status"));
                orderInstance.put("receiptDistMethod", orderDataArray.get(0).get("receiptDistMethod"));
                orderInstance.put("timeZone", (String) orderDataArray.get(0).get("timeZone"));
                orderInstance.put("futureOrders", orderDataArray.get(0).get("futureOrders"));
                orderInstance.put("futureDelivery", orderDataArray.get(0).get("futureDelivery"));

                ArrayList<HashMap<String, Object>> orderDetailDictArray = new ArrayList<>();

                String orderDateStr = orderDataArray.get(0).get("orderDateTime").toString();
                try{
                    sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
                    // timeStamp is stored as a Date, which the newest-first sort below compares;
                    // it is set only when orderDateTime parses.
                    orderInstance.put("timeStamp", sdf.parse(orderDateStr));
                } catch (ParseException pe){
                }

                for(HashMap<String, Object> currOrderData: orderDataArray) {
                    subOrderIDs.add(currOrderData.get("subOrderID").toString());
                }

                // Duplicate sub-order ids collapse here, so each sub-order yields exactly one
                // detail entry, in hash-set order.
                Set<String> subOrderIDSet = new HashSet<String>(subOrderIDs);

                for(String currSubOrderID: subOrderIDSet) {
                    ArrayList<HashMap<String, Object>> menuItemsArray = new ArrayList<>();
                    ArrayList<HashMap<String, Object>> modifierArray = new ArrayList<>();
                    HashMap<String, Object> orderDetailDict = new HashMap<>();

                    for(HashMap<String, Object> currOrderData: orderDataArray) {

                        if(currOrderData.get("subOrderID").toString().equals(currSubOrderID)) {
                            // The value is compared to the String "0", so only that exact text
                            // marks a menu item; any other value, including a numeric 0, files the
                            // row as a modifier.
                            if (currOrderData.get("isModifier").equals("0")) {
                                menuItemsArray.add(currOrderData);
                            } else {
                                modifierArray.add(currOrderData);
                            }
                        }

                    }

                    // The sub-order's single detail map takes its item fields from the item rows.
                    // Each pass writes the same keys, so with several item rows the last one's
                    // values remain.
                    for(HashMap<String, Object> itemsArrayData: menuItemsArray) {
                        ArrayList<HashMap<String, Object>> modifiers = new ArrayList<>();

                        orderDetailDict.put("item", itemsArrayData.get("item"));
                        orderDetailDict.put("comment", itemsArrayData.get("comment"));
                        // The item's database id comes from the row's menuItemID.
                        orderDetailDict.put("dbID", itemsArrayData.get("menuItemID"));
                        orderDetailDict.put("CatStart",itemsArrayData.get("CatStart"));
                        orderDetailDict.put("CatCutoff",itemsArrayData.get("CatCutoff"));

                        for(HashMap<String, Object> currModiferDict: modifierArray) {
                            String modifierID = currModiferDict.get("modifierID").toString();

                            String subID3 = "";
                            HashMap<String, Object> modifierData = new HashMap<>();

                            // A missing subOrderID3 counts as empty, which makes the modifier
                            // top-level.
                            if(currModiferDict.get("subOrderID3")!=null) {
                                subID3 = currModiferDict.get("subOrderID3").toString();
                            }

                            if(subID3.equals("")) {
                                modifierData.put("item", currModiferDict.get("item"));
                                modifierData.put("dbID", currModiferDict.get("modifierID"));
                                modifierData.put("quantity", currModiferDict.get("quantity"));
                                modifierData.put("posID", currModiferDict.get("posModID"));
                                modifierData.put("price", currModiferDict.get("price"));
                                String plName;
                                // A missing price level, or one that arrived as the text "null",
                                // becomes "" so retTableLabels adds no prefix.
                                if(currModiferDict.get("priceLevelDesc")==null || currModiferDict.get("priceLevelDesc").equals("null")) {
                                    plName = "";
                                } else {
                                    plName = currModiferDict.get("priceLevelDesc").toString();
                                }

                                modifierData.put("plName", plName);

                                ArrayList<HashMap<String, Object>> firstModifierArray = new ArrayList<>();

                                // A modifier with no subOrderID2 gets no children, and its nested
                                // list stays empty.
                                if(currModiferDict.get("subOrderID2") == null || currModiferDict.get("subOrderID2").equals("")) {
                                } else {
                                    String subOrderID2 = currModiferDict.get("subOrderID2").toString();
                                    ArrayList<HashMap<String, Object>> secondModifierArray = new ArrayList<>();
                                    for (HashMap<String, Object> currentModifierDict : modifierArray) {
                                        // Children are the modifier rows that share this parent's
                                        // subOrderID2 and have a non-empty subOrderID3. Rows
                                        // lacking either key would throw here.
                                        if (currentModifierDict.get("subOrderID2").equals(subOrderID2) && !currentModifierDict.get("subOrderID3").equals("")) {
                                            secondModifierArray.add(currentModifierDict);
                                        }
                                    }

                                    if(secondModifierArray.size()>0) {

                                        for (HashMap<String, Object> currentModifierDict : secondModifierArray) {
                                            HashMap<String, Object> modDict = new HashMap<>();

                                            String modifierID2 = currentModifierDict.get("modifierID").toString();
                                            // A row whose modifierID matches the parent's is not
                                            // added as its own child.
                                            if(!modifierID.equals(modifierID2)) {
                                                modDict.put("item", currentModifierDict.get("item"));
                                                modDict.put("dbID", currentModifierDict.get("modifierID"));
                                                modDict.put("quantity", currentModifierDict.get("quantity"));
                                                modDict.put("posID", currentModifierDict.get("posModID"));
                                                modDict.put("price", currentModifierDict.get("price"));

                                                String modPlName;
                                                if(currentModifierDict.get("priceLevelDesc")==null || currentModifierDict.get("priceLevelDesc").toString().equals("null")) {
                                                    modPlName = "";
                                                } else {
                                                    modPlName = currentModifierDict.get("priceLevelDesc").toString();
                                                }

                                                modDict.put("plName", modPlName);

                                                firstModifierArray.add(modDict);
                                            }
                                        }
                                    }
                                }

                                // An empty nested list is always stored, and retTableLabels skips
                                // recursion when the list size is 0.
                                modifierData.put("modifiers", firstModifierArray);

                                modifiers.add(modifierData);

                            }
                        }

                        orderDetailDict.put("modifiers", modifiers);
                    }

                    orderDetailDictArray.add(orderDetailDict);
                }

                orderInstance.put("orderDetails", orderDetailDictArray);
            }

            orderHistoryArray.add(orderInstance);
        }

        // The comparison is reversed, order2 against order1, so later timestamps come first.
        Collections.sort(orderHistoryArray, new Comparator<HashMap<String, Object>>() {
            public int compare(HashMap<String, Object> order1, HashMap<String, Object> order2) {
                Date order1Date = (Date)order1.get("timeStamp");
                Date order2Date = (Date)order2.get("timeStamp");
                return order2Date.compareTo(order1Date);
            }
        });

        // The empty-state image and text appear only when grouping produced no orders.
        if(orderHistoryArray.size()>0) {
            mTvnoData.setVisibility(View.GONE);
            mIvnoData.setVisibility(View.GONE);
        } else {
            mTvnoData.setVisibility(View.VISIBLE);
            mIvnoData.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sends the ntwkid of every cached order, with one entry per order so duplicates are possible,
     * as ArrayList text such as "[12, 12, 40]". A fixed business name and flags asking for order
     * types and hours are also sent. The reply is handled as case 2.
     */
    private void pullOrderNowOptions() {

        ArrayList<String> ntwkIDArray = new ArrayList<>();

        for(HashMap<String, Object> orderHistoryDict: orderHistoryArray) {
            ntwkIDArray.add(orderHistoryDict.get("ntwkid").toString());
        }

        url = "https://www.orderapi.example/mobileApi1909Secure/index.php/api/pullOrderNowOptions";

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("businessName", "Sample Trattoria");
        paramMap.put("ntwkIDs", ntwkIDArray.toString());
        paramMap.put("getOTs", "true");
        paramMap.put("getHours", "true");
        paramMap.put("orderSource", "Android");

        WebServiceCalls.callToAPI(url,paramMap, new WebServiceCalls.VolleyCallback() {
            @Override
            public void onReturn(String result) {
                // Set inside the callback, right before handling, so this reply is read as
                // order-now options even if queryNum changed meanwhile.
                queryNum = 2;
                queryResponseHandler(result);
            }
        });

    }

    /**
     * Linear search by equals; returns false for an empty list.
     */
    private boolean doesContain(ArrayList<String> bizArray, String bizName) {

        Boolean containsFlag = false;

        for(String currBizName: bizArray) {
            if(currBizName.equals(bizName)) {
                containsFlag = true;
                break;
            }
        }

        return containsFlag;

    }

    /**
     * Static, so it can run without this screen. It sends the cached orders' ntwkids, stores the
     * parsed "desc" rows in deliveryZoneArray and always reports true, even when the reply cannot
     * be parsed.
     */
    public static void pullDeliveryZones(final SummaryAndPayActivity.Callback callback){

        HashMap<String, String> paramMap = new HashMap<>();

        String url = "https://www.orderapi.example/mobileApi1909Secure/index.php/api/pullDeliveryZones";

        ArrayList<String> ntwkIDArray = new ArrayList<>();

        for(HashMap<String, Object> orderHistoryDict: orderHistoryArray) {
            ntwkIDArray.add(orderHistoryDict.get("ntwkid").toString());
        }

        paramMap.put("ntwkIDs", ntwkIDArray.toString());

        WebServiceCalls.callToAPI(url,paramMap, new WebServiceCalls.VolleyCallback() {
            @Override
            public void onReturn(String result) {

                deliveryZonesReturned = true;

                JSONArray deliveryZoneJSONArray = new JSONArray();
                try {
                    jObject = new JSONObject(result);
                    // getString also accepts a JSON array value by turning it into text, so "desc"
                    // can arrive either as an array or as a string holding one.
                    deliveryZoneJSONArray = new JSONArray(jObject.getString("desc"));
                    deliveryZoneArray = SummaryAndPayActivity.breakJsonArray(deliveryZoneJSONArray);

                } catch (JSONException e) {
                }

                callback.onReturn(true);

            }
        });

    }

    /**
     * Clears MapsActivity.locationHours and then requests hours for the location chosen by
     * SelectFoodActivity.locationIdx within MapsActivity.orderDetailDict's "locations"; that index
     * must be in range. Each returned row becomes a BusinessHours record. The callback gets true
     * only if at least one record was built, and false for an empty result or unparseable JSON.
     */
    public static void pullLocationHours(final SummaryAndPayActivity.Callback callback) {

        MapsActivity.locationHours.clear();

        HashMap<String, String> paramMap = new HashMap<>();

        ArrayList<HashMap<String, Object>> locations = (ArrayList<HashMap<String, Object>>) MapsActivity.orderDetailDict.get("locations");
        HashMap<String, Object> currLocObj = locations.get(SelectFoodActivity.locationIdx);
        String ntwkid = (String)currLocObj.get("ntwkid");
        ArrayList<String> ntwkArray = new ArrayList<>();
        ntwkArray.add(ntwkid);

        String syncURL = "https://www.orderapi.example/mobileApi1909Secure/index.php/api/getLocationHours";

        // A single-id list is sent in the same "[id]" text form as the multi-location requests.
        paramMap.put("ntwkids", ntwkArray.toString());

        WebServiceCalls.callToAPI(syncURL,paramMap,new WebServiceCalls.VolleyCallback() {
            @Override
            public void onReturn(String result) {

                try {
                    jObject = new JSONObject(result);
                    JSONArray hoursArray = new JSONArray(jObject.getString("desc"));

                    ArrayList<HashMap<String, Object>> breakArray;
                    breakArray = SummaryAndPayActivity.breakJsonArray(hoursArray);

                    Boolean browserDST = TimeZone.getDefault().inDaylightTime(new Date());

                    for(HashMap<String, Object> hourDict: breakArray) {

                        CustomObjects.BusinessHours businessHoursRec = CreateObjects.createBusinessHours(hourDict);
                        MapsActivity.locationHours.add(businessHoursRec);
                    }

                    if(MapsActivity.locationHours.size()>0) {
                        locationHoursReturned = true;
                        callback.onReturn(true);

                    } else {
                        // The flag is updated only when the JSON parses; a parse failure reports
                        // false but leaves locationHoursReturned as it was.
                        locationHoursReturned = false;
                        callback.onReturn(false);
                    }

                } catch(JSONException e) {

                    callback.onReturn(false);

                }

            }
        });

    }

    /**
     * Resets the flag, clears MapsActivity.customOrderTypes and requests the order types for the
     * selected location. On reply it replaces that list and points
     * OrderTypeActivity.orderTypeArray at the same list object. The callback always receives true;
     * JSON errors are only printed.
     */
    public static void pullCustomOrderTypes(final SummaryAndPayActivity.Callback callback) {

        MapsActivity.customOrderTypes.clear();

        cotsReturned = false;

        Map<String, String> paramMap = new HashMap<>();

        ArrayList<HashMap<String, Object>> locations = (ArrayList<HashMap<String, Object>>) MapsActivity.orderDetailDict.get("locations");
        String ntwkIndy = "";

        // With locations present, the entry at SelectFoodActivity.locationIdx supplies the id sent
        // as "newtIndy".
        if(locations.size()>0) {
            HashMap<String, Object> currLocDict = locations.get(SelectFoodActivity.locationIdx);
            ntwkIndy = (String)currLocDict.get("ntwkid");
        } else {
            ntwkIndy = (String)locations.get(0).get("ntwkid");
        }

        paramMap.put("newtIndy", ntwkIndy);
        paramMap.put("newFlag", "1");

        String syncURL = "https://www.orderapi.example/mobileApi1909Secure/index.php/api/pullCustomOrderTypes";

        WebServiceCalls.callToAPI(syncURL,paramMap,new WebServiceCalls.VolleyCallback() {
            @Override
            public void onReturn(String result) {

                // Set on any reply, before parsing, so true means the request finished rather than
                // that it succeeded.
                cotsReturned = true;

                JSONArray orderTypeJSONArr;
                ArrayList<HashMap<String, Object>> breakArray;

                try {

                    jObject = new JSONObject(result);
                    orderTypeJSONArr = new JSONArray(jObject.getString("desc"));
                    breakArray = SummaryAndPayActivity.breakJsonArray(orderTypeJSONArr);
                    MapsActivity.customOrderTypes = CreateObjects.createCustomOrderTypes(breakArray);

                    // Both activities now refer to one list object, so a later change through
                    // either field is seen by the other.
                    OrderTypeActivity.orderTypeArray = MapsActivity.customOrderTypes;

                } catch(JSONException e) {
                    System.out.println(e.toString());
                }

                //Execute Callback Results Here
                callback.onReturn(true);
            }
        });

    }

    /**
     * Requests the tenders for the selected location and replaces MapsActivity.tenders with the
     * parsed result. The callback always gets true; on a parse failure the previous tenders
     * remain.
     */
    public static void pullTenders(final SummaryAndPayActivity.Callback callback) {

        Map<String, String> paramMap = new HashMap<>();

        String syncURL = "https://www.orderapi.example/mobileApi1909Secure/index.php/api/pullTenders";

        ArrayList<HashMap<String, Object>> locations = (ArrayList<HashMap<String, Object>>) MapsActivity.orderDetailDict.get("locations");
        HashMap<String, Object> currLocObj = locations.get(SelectFoodActivity.locationIdx);
        String ntwkid = (String)currLocObj.get("ntwkid");
        paramMap.put("newtIndy", ntwkid);

        WebServiceCalls.callToAPI(syncURL, paramMap, new WebServiceCalls.VolleyCallback() {
            @Override
            public void onReturn(String result) {

                JSONArray tenderJSONArr;
                ArrayList<HashMap<String, Object>> breakArray;

                try {

                    jObject = new JSONObject(result);
                    tenderJSONArr = new JSONArray(jObject.getString("desc"));
                    breakArray = SummaryAndPayActivity.breakJsonArray(tenderJSONArr);

                    MapsActivity.tenders = CreateObjects.createCustomTenders(breakArray);

                } catch(JSONException e) {

                }

                //Execute Callback Results Here
                callback.onReturn(true);
            }
        });

    }

    /**
     * Interprets a reply according to queryNum. In case 1 a "success" reply rebuilds the order
     * cache and the list, then starts the follow-up requests. In case 2 the business and location
     * lists are rebuilt from the order-now rows. Empty replies and JSON errors are ignored in both
     * cases.
     */
    private void queryResponseHandler(String result) {

        JSONArray jArraySub = new JSONArray();

        String msg = "";

        switch (queryNum) {

            case 1:

                if(!result.equals("")) {

                    try {

                        jObject = new JSONObject(result);
                        msg = jObject.getString("msg");
                        // getJSONArray requires "desc" to be an actual array here, unlike the
                        // static pulls, which parse it from text.
                        jArraySub = jObject.getJSONArray("desc");

                        if(msg.equals("success")) {
                            rawOrderDataArray = SummaryAndPayActivity.breakJsonArray(jArraySub);
                            // The order matters: createOrderArray fills the cache that
                            // prepareListData renders and that both follow-up requests read
                            // ntwkids from.
                            createOrderArray();
                            prepareListData();

                            // The follow-up requests run on AsyncTask's background executor, after
                            // the cache is filled. The delivery-zone callback does nothing because
                            // results land in the static fields.
                            AsyncTask.execute(new Runnable() {
                                @Override
                                public void run() {
                                    pullOrderNowOptions();
                                    pullDeliveryZones(new SummaryAndPayActivity.Callback() {
                                        @Override
                                        public void onReturn(Boolean result) {

                                        }
                                    });
                                }
                            });

                        }

                    } catch (JSONException e) {

                    }

                }

                // Runs for every case 1 reply, including empty, failed and unparseable ones, so
                // the spinner never stays up once the history request returns.
                hideDialog();

                break;

            case 2:
                JSONArray jArrayConstants = new JSONArray();

                if(!result.equals("")) {

                    try {

                        jObject = new JSONObject(result);
                        msg = jObject.getString("msg");
                        jArraySub = jObject.getJSONArray("desc");
                        // A reply without a "constants" array throws here and skips everything
                        // below, leaving the business lists untouched.
                        jArrayConstants = jObject.getJSONArray("constants");
                        ArrayList<HashMap<String, Object>> constantsList = SummaryAndPayActivity.breakJsonArray(jArrayConstants);

                        // constantsDict is replaced only when constants arrived, so an empty array
                        // keeps the previous values.
                        if(jArrayConstants.length()>0) {
                            constantsDict = MapsActivity.createConstantsDict(constantsList);
                        }

                        // Cleared before the success check, so a non-success reply still empties
                        // both lists.
                        businessArray.clear();
                        businessNames.clear();

                        if(msg.equals("success")) {

                            String businessName;

                            for (int i = 0; i < jArraySub.length(); i++) {

                                JSONObject jObj = (JSONObject) jArraySub.get(i);
                                businessName = jObj.getString("businessname");
                                HashMap<String, Object> businessDict = new HashMap<>();

                                // The first row for a business creates its entry with one
                                // location; later rows with the same name add their location to
                                // that entry, keeping businessNames and businessArray
                                // index-aligned.
                                if (!doesContain(businessNames, businessName)) {

                                    ArrayList<HashMap<String, Object>> locationArr = new ArrayList<>();

                                    businessDict.put("businessname", businessName);
                                    String bizCategory = jObj.getString("category");
                                    String bizSubCat = jObj.getString("subcategory");
                                    String categoryLabel = "";
                                    // Category and subcategory are joined with a comma, so "Food"
                                    // and "Pizza" give "Food, Pizza"; an empty subcategory leaves
                                    // just "Food".
                                    if(!bizSubCat.equals("")) {
                                        categoryLabel = bizCategory + ", "+bizSubCat;
                                    } else {
                                        categoryLabel = bizCategory;
                                    }
                                    businessDict.put("businessCategory", categoryLabel);
                                    businessDict.put("logourl", jObj.get("logourl"));
                                    businessDict.put("mo_img", jObj.get("mo_img"));
                                    businessDict.put("businessid", jObj.get("businessid"));

                                    HashMap<String, Object> locationDict = new HashMap<>();

                                    // getString throws when a key is missing, so every row must
                                    // carry all of these fields; one missing field aborts the rest
                                    // of the reply through the catch.
                                    locationDict.put("MO_EmployeeID", jObj.getString("MO_EmployeeID"));
                                    locationDict.put("MO_OrderType", jObj.getString("MO_OrderType"));
                                    locationDict.put("deliveryOrderType", jObj.getString("deliveryOrderType"));
                                    locationDict.put("dineInOrderType", jObj.getString("dineInOrderType"));
                                    // A JSON null order type is stored as "" instead of the text
                                    // "null".
                                    if (!jObj.get("curbsideOrderType").toString().equals("null")) {
                                        locationDict.put("curbsideOrderType", jObj.getString("curbsideOrderType"));
                                    } else {
                                        locationDict.put("curbsideOrderType", "");
                                    }
                                    locationDict.put("MO_RevCtr", jObj.getString("MO_RevCtr"));
                                    locationDict.put("businesslocation", jObj.getString("businesslocation"));
                                    locationDict.put("City", jObj.getString("City"));
                                    locationDict.put("StateAbb", jObj.getString("StateAbb"));
                                    locationDict.put("businessZip", jObj.getString("businessZip"));
                                    locationDict.put("ntwkid", jObj.getString("ntwkid"));
                                    locationDict.put("posLocationID", jObj.getString("posLocationID"));
                                    locationDict.put("Latitude", jObj.getString("Latitude"));
                                    locationDict.put("Longitude", jObj.getString("Longitude"));
                                    locationDict.put("custName_menuItemID", jObj.getString("custName_menuItemID"));
                                    locationDict.put("custPhone_menuItemID", jObj.getString("custPhone_menuItemID"));
                                    locationDict.put("distance", jObj.getString("distance"));
                                    locationDict.put("loc_shortName", jObj.getString("loc_shortName"));
                                    locationDict.put("pos", jObj.getString("pos"));
                                    locationDict.put("api_src", jObj.getString("api_src"));
                                    locationDict.put("accessLevel", jObj.getString("accessLevel"));
                                    locationDict.put("cloverReqd", jObj.getString("cloverReqd"));
                                    locationDict.put("sendAllMods", jObj.getString("sendAllMods"));
                                    locationDict.put("isActive", jObj.getString("isActive"));
                                    locationDict.put("delivery", jObj.getString("delivery"));
                                    locationDict.put("curbside", jObj.getString("curbside"));
                                    locationDict.put("openTime", jObj.getString("openTime"));
                                    locationDict.put("closeTime", jObj.getString("closeTime"));
                                    locationDict.put("deliveryCutoff", jObj.getString("deliveryCutoff"));
                                    locationDict.put("deliveryStart", jObj.getString("deliveryStart"));
                                    locationDict.put("openTimeStr", jObj.getString("openTimeStr"));
                                    locationDict.put("closeTimeStr", jObj.getString("closeTimeStr"));
                                    locationDict.put("deliveryCutoffStr", jObj.getString("deliveryCutoffStr"));
                                    locationDict.put("deliveryStartStr", jObj.getString("deliveryStartStr"));
                                    locationDict.put("dbTime", jObj.getString("dbTime"));
                                    locationDict.put("timeZone", jObj.getString("timeZone"));
                                    locationDict.put("phone", jObj.getString("phone"));
                                    locationDict.put("prepTime", jObj.getString("prepTime"));
                                    locationDict.put("futureOrders", jObj.getString("futureOrders"));
                                    // The open flags repeat the delivery, isActive, curbside and
                                    // status values under the names other screens use.
                                    locationDict.put("deliveryOpen", jObj.getString("delivery"));
                                    locationDict.put("pickupOpen", jObj.getString("isActive"));
                                    locationDict.put("curbsideOpen", jObj.getString("curbside"));
                                    locationDict.put("storeStatus", jObj.getString("status"));
                                    locationDict.put("tipsEnabled", jObj.getString("tipsEnabled"));
                                    locationDict.put("useTokenPmt", jObj.getString("useTokenPmt"));
                                    locationDict.put("urgentMsg", jObj.getString("urgentMsg"));
                                    locationDict.put("receiptDistMethod", jObj.getString("receiptDistMethod"));
                                    locationDict.put("dlrLO", jObj.getString("dlrLO"));
                                    locationDict.put("dlrLO_timeBuff", jObj.getString("dlrLO_timeBuff"));
                                    locationDict.put("futureDelivery", jObj.getString("futureDelivery"));

                                    locationDict.put("delRangeWidth", jObj.getString("delRangeWidth"));
                                    locationDict.put("addlDelTime", jObj.getString("addlDelTime"));

                                    locationDict.put("deliveryCap", jObj.getString("deliveryCap"));

                                    locationDict.put("orderTracking", jObj.getString("orderTracking"));

                                    HashMap<String, Object> avoidTimesDict = new HashMap<>();
                                    Boolean avoidFlag = false;

                                    // One avoid-times entry per location, keyed by ntwkid, with
                                    // absent fields stored as "".
                                    avoidTimesDict.put("ntwkid", jObj.getString("ntwkid"));

                                    if(jObj.has("avoidTimes")) {
                                        avoidTimesDict.put("avoidTimes", jObj.getString("avoidTimes"));
                                        avoidFlag = true;
                                    } else {
                                        avoidTimesDict.put("avoidTimes", "");
                                    }

                                    // Both branches of this check set the flag, so an entry is
                                    // appended for every row.
                                    if(jObj.has("deliveryAvoidTimes")) {
                                        avoidTimesDict.put("deliveryAvoidTimes", jObj.getString("deliveryAvoidTimes"));
                                        avoidFlag = true;
                                    } else {
                                        avoidTimesDict.put("deliveryAvoidTimes", "");
                                        avoidFlag = true;
                                    }

                                    if(avoidFlag) {
                                        avoidTimesArr.add(avoidTimesDict);
                                    }

                                    // splitHours arrives as text holding a JSON array and is
                                    // stored as a list of maps.
                                    if(jObj.has("splitHours")) {
                                        String splitHours = jObj.getString("splitHours");
                                        ArrayList<HashMap<String, Object>> tmpArr = new ArrayList<>();
                                        JSONArray ja = new JSONArray(splitHours);
                                        tmpArr = SummaryAndPayActivity.breakJsonArray(ja);
                                        locationDict.put("splitHours", tmpArr);
                                    }

                                    // Each of these optional keys, when present, holds text
                                    // containing a JSON array and is stored as a list of maps
                                    // under the same key.
                                    for(String key: new String[]{"orderTypes", "hourSets", "availOTs"}) {
                                        if(jObj.has(key)) {
                                            locationDict.put(key, SummaryAndPayActivity.breakJsonArray(new JSONArray(jObj.getString(key))));
                                        }
                                    }

                                    // Map pin icons are copied from the constants for this
                                    // location's ntwkid, and only the icons that are present are
                                    // added.
                                    if(constantsDict!=null && constantsDict.size() > 0) {

                                        HashMap<String, Object> currConstantsDict = new HashMap<>();
                                        String currLocNtwkid = jObj.getString("ntwkid");
                                        currConstantsDict = (HashMap<String, Object>) constantsDict.get(currLocNtwkid);

                                        if(currConstantsDict != null) {

                                            String mapIcon = (String)currConstantsDict.get("mapPinIcon");
                                            String mapIconGray = (String)currConstantsDict.get("mapPinGray");

                                            if(mapIcon != null) {
                                                locationDict.put("mapPinActive", mapIcon);
                                            }

                                            if(mapIconGray != null) {
                                                locationDict.put("mapPinGray", mapIconGray);
                                            }

                                        }

                                    }

                                    // Each location is passed to MapsActivity.updateLocationData
                                    // before being stored in the business list.
                                    MapsActivity.updateLocationData(locationDict);

                                    locationArr.add(locationDict);
                                    businessDict.put("locations", locationArr);
                                    businessNames.add(businessName);
                                    businessArray.add(businessDict);
                                } else {

                                    // The business already exists, so its position in
                                    // businessNames is also its position in businessArray.
                                    Integer businessIdx = businessNames.indexOf(businessName);

                                    // The location list is modified in place; storing it again
                                    // afterwards puts back the same object.
                                    ArrayList<HashMap<String, Object>> locArr = (ArrayList<HashMap<String, Object>>) businessArray.get(businessIdx).get("locations");

                                    HashMap<String, Object> locationDict = new HashMap<>();

                                    locationDict.put("MO_EmployeeID", jObj.getString("MO_EmployeeID"));
                                    locationDict.put("MO_OrderType", jObj.getString("MO_OrderType"));
                                    locationDict.put("deliveryOrderType", jObj.getString("deliveryOrderType"));
                                    locationDict.put("dineInOrderType", jObj.getString("dineInOrderType"));
                                    if (!jObj.get("curbsideOrderType").toString().equals("null")) {
                                        locationDict.put("curbsideOrderType", jObj.getString("curbsideOrderType"));
                                    } else {
                                        locationDict.put("curbsideOrderType", "");
                                    }
                                    locationDict.put("MO_RevCtr", jObj.getString("MO_RevCtr"));
                                    locationDict.put("businesslocation", jObj.getString("businesslocation"));
                                    locationDict.put("City", jObj.getString("City"));
                                    locationDict.put("StateAbb", jObj.getString("StateAbb"));
                                    locationDict.put("businessZip", jObj.getString("businessZip"));
                                    locationDict.put("ntwkid", jObj.getString("ntwkid"));
                                    locationDict.put("posLocationID", jObj.getString("posLocationID"));
                                    locationDict.put("Latitude", jObj.getString("Latitude"));
                                    locationDict.put("Longitude", jObj.getString("Longitude"));
                                    locationDict.put("custName_menuItemID", jObj.getString("custName_menuItemID"));
                                    locationDict.put("custPhone_menuItemID", jObj.getString("custPhone_menuItemID"));
                                    locationDict.put("distance", jObj.getString("distance"));
                                    locationDict.put("loc_shortName", jObj.getString("loc_shortName"));
                                    locationDict.put("pos", jObj.getString("pos"));
                                    locationDict.put("api_src", jObj.getString("api_src"));
                                    locationDict.put("accessLevel", jObj.getString("accessLevel"));
                                    locationDict.put("cloverReqd", jObj.getString("cloverReqd"));
                                    locationDict.put("sendAllMods", jObj.getString("sendAllMods"));
                                    locationDict.put("isActive", jObj.getString("isActive"));
                                    locationDict.put("delivery", jObj.getString("delivery"));
                                    locationDict.put("curbside", jObj.getString("curbside"));
                                    locationDict.put("openTime", jObj.getString("openTime"));
                                    locationDict.put("closeTime", jObj.getString("closeTime"));
                                    locationDict.put("deliveryCutoff", jObj.getString("deliveryCutoff"));
                                    locationDict.put("deliveryStart", jObj.getString("deliveryStart"));
                                    locationDict.put("openTimeStr", jObj.getString("openTimeStr"));
                                    locationDict.put("closeTimeStr", jObj.getString("closeTimeStr"));
                                    locationDict.put("deliveryCutoffStr", jObj.getString("deliveryCutoffStr"));
                                    locationDict.put("deliveryStartStr", jObj.getString("deliveryStartStr"));
                                    locationDict.put("dbTime", jObj.getString("dbTime"));
                                    locationDict.put("timeZone", jObj.getString("timeZone"));
                                    locationDict.put("phone", jObj.getString("phone"));
                                    locationDict.put("prepTime", jObj.getString("prepTime"));
                                    locationDict.put("futureOrders", jObj.getString("futureOrders"));
                                    locationDict.put("deliveryOpen", jObj.getString("delivery"));
                                    locationDict.put("pickupOpen", jObj.getString("isActive"));
                                    locationDict.put("curbsideOpen", jObj.getString("curbside"));
                                    locationDict.put("storeStatus", jObj.getString("status"));
                                    locationDict.put("tipsEnabled", jObj.getString("tipsEnabled"));
                                    locationDict.put("useTokenPmt", jObj.getString("useTokenPmt"));
                                    locationDict.put("urgentMsg", jObj.getString("urgentMsg"));
                                    locationDict.put("receiptDistMethod", jObj.getString("receiptDistMethod"));
                                    locationDict.put("dlrLO", jObj.getString("dlrLO"));
                                    locationDict.put("dlrLO_timeBuff", jObj.getString("dlrLO_timeBuff"));
                                    locationDict.put("futureDelivery", jObj.getString("futureDelivery"));

                                    locationDict.put("delRangeWidth", jObj.getString("delRangeWidth"));
                                    locationDict.put("addlDelTime", jObj.getString("addlDelTime"));

                                    locationDict.put("deliveryCap", jObj.getString("deliveryCap"));

                                    locationDict.put("orderTracking", jObj.getString("orderTracking"));

                                    HashMap<String, Object> avoidTimesDict = new HashMap<>();
                                    Boolean avoidFlag = false;

                                    avoidTimesDict.put("ntwkid", jObj.getString("ntwkid"));

                                    if(jObj.has("avoidTimes")) {
                                        avoidTimesDict.put("avoidTimes", jObj.getString("avoidTimes"));
                                        avoidFlag = true;
                                    } else {
                                        avoidTimesDict.put("avoidTimes", "");
                                    }

                                    if(jObj.has("deliveryAvoidTimes")) {
                                        avoidTimesDict.put("deliveryAvoidTimes", jObj.getString("deliveryAvoidTimes"));
                                        avoidFlag = true;
                                    } else {
                                        avoidTimesDict.put("deliveryAvoidTimes", "");
                                        avoidFlag = true;
                                    }

                                    if(avoidFlag) {
                                        avoidTimesArr.add(avoidTimesDict);
                                    }

                                    if(jObj.has("splitHours")) {
                                        String splitHoursStr = jObj.getString("splitHours");
                                        ArrayList<HashMap<String, Object>> tmpArr = new ArrayList<>();
                                        JSONArray ja = new JSONArray(splitHoursStr);
                                        tmpArr = SummaryAndPayActivity.breakJsonArray(ja);
                                        locationDict.put("splitHours", tmpArr);
                                    }

                                    // Same three optional keys as the loop in the first branch,
                                    // handled one at a time.
                                    if(jObj.has("orderTypes")) {
                                        String orderTypesStr = jObj.getString("orderTypes");
                                        ArrayList<HashMap<String, Object>> tmpArr = new ArrayList<>();
                                        JSONArray ja = new JSONArray(orderTypesStr);
                                        tmpArr = SummaryAndPayActivity.breakJsonArray(ja);
                                        locationDict.put("orderTypes", tmpArr);
                                    }

                                    if(jObj.has("hourSets")) {
                                        String hourSetsStr = jObj.getString("hourSets");
                                        ArrayList<HashMap<String, Object>> tmpArr = new ArrayList<>();
                                        JSONArray ja = new JSONArray(hourSetsStr);
                                        tmpArr = SummaryAndPayActivity.breakJsonArray(ja);
                                        locationDict.put("hourSets", tmpArr);
                                    }

                                    if(jObj.has("availOTs")) {
                                        String availOTsStr = jObj.getString("availOTs");
                                        ArrayList<HashMap<String, Object>> tmpArr = new ArrayList<>();
                                        JSONArray ja = new JSONArray(availOTsStr);
                                        tmpArr = SummaryAndPayActivity.breakJsonArray(ja);
                                        locationDict.put("availOTs", tmpArr);
                                    }

                                    if(constantsDict!=null && constantsDict.size() > 0) {

                                        HashMap<String, Object> currConstantsDict = new HashMap<>();
                                        String currLocNtwkid = jObj.getString("ntwkid");
                                        currConstantsDict = (HashMap<String, Object>) constantsDict.get(currLocNtwkid);

                                        if(currConstantsDict != null) {

                                            String mapIcon = (String)currConstantsDict.get("mapPinIcon");
                                            String mapIconGray = (String)currConstantsDict.get("mapPinGray");

                                            if(mapIcon != null) {
                                                locationDict.put("mapPinActive", mapIcon);
                                            }

                                            if(mapIconGray != null) {
                                                locationDict.put("mapPinGray", mapIconGray);
                                            }

                                        }

                                    }

                                    MapsActivity.updateLocationData(locationDict);

                                    locArr.add(locationDict);

                                    businessArray.get(businessIdx).put("locations", locArr);

                                }
                            }

                            // on success the no-data views are left as they are
                            break;
                        }

                        // Reached only when the reply parsed but msg was not "success", because
                        // the success branch leaves the switch first.
                        mTvnoData.setVisibility(View.GONE);
                        mIvnoData.setVisibility(View.GONE);

                    } catch (JSONException e) {
                    }
                }
                break;
        }

    }

    /**
     * List adapter over the sample arrays. Each row shows a name, price, modifiers, modifier price
     * and note, and has a button that opens the notes screen.
     */
    class CustomAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count comes from the names array, so the other four arrays must be at least
            // as long.
            return foodNamesArray.length;
        }

        @Override
        public Object getItem(int position) {
            // Rows carry no item object or id; the views are filled straight from the arrays by
            // position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call and the recycled view passed in is not reused.
            view = getLayoutInflater().inflate(R.layout.layout_listview_summary_and_pay, viewGroup, false);

            // The field is overwritten for every row, so afterwards it refers only to the most
            // recently built row's button.
            mBAddNote = view.findViewById(R.id.button_add_note);

            mBAddNote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens NotesActivity without extras, so the note screen receives nothing
                    // identifying which row was tapped.
                    Intent addNoteIntent = new Intent(OrderHistoryActivity.this, NotesActivity.class);
                    startActivity(addNoteIntent);
                }
            });

            TextView textView_item_name = view.findViewById(R.id.textView_item_name);
            TextView textView_item_price = view.findViewById(R.id.textView_item_price);
            TextView textView_item_modifiers = view.findViewById(R.id.textView_item_modifiers);
            TextView textView_item_modifier_price = view.findViewById(R.id.textView_item_modifier_price);
            TextView textView_item_notes = view.findViewById(R.id.textView_item_notes);

            // Only the item name gets the bold font loaded in onCreate, so menuItemFont must be
            // set before any row is built.
            textView_item_name.setTypeface(menuItemFont);

            textView_item_name.setText(foodNamesArray[i]);
            textView_item_price.setText(foodPricesArray[i]);
            textView_item_modifiers.setText(foodModifiersArray[i]);
            textView_item_modifier_price.setText(foodModifierPricesArray[i]);
            textView_item_notes.setText(foodNotesArray[i]);

            return view;
        }
    }

}
