/*
 * Runs checkout over the shared basket MapsActivity.finalOrderArray, where the first MenuItem of
 * each line carries the item, its selected modifiers and its comment. showLines recomputes the
 * subtotal, fees and total in cents on every resume and after a line is removed, while
 * CustomAdapter draws its rows from the same basket. Each edit button opens another screen and
 * finishes this one, so the labels set in onCreate are read again from the other screens' statics.
 * placeOrder checks the basket, type, time and tender, turns the lines into JSON, posts them with
 * the total, and on success resets the shared choices through clearOrder.
 */
package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.internal.bind.util.ISO8601Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * Checkout: the basket's lines with their options, notes and prices, the total, the order type,
 * address or vehicle and time (each changed on its own screen), the payment choice, and placing
 * the order.
 */
public class SummaryAndPayActivity extends AppCompatActivity {

    /**
     * Passed to OrderHistoryActivity.pullTenders; chooseTender ignores the flag and builds its
     * dialog from MapsActivity.tenders either way.
     */
    public interface Callback {
        void onReturn(Boolean success);
    }

    public static final Object mLock = new Object();
    /**
     * Set only from a successful placeOrder reply whose URL is not empty, and clearOrder leaves it
     * alone, so it keeps the last URL the server returned.
     */
    public static String trackingURL = "";
    /**
     * A tender whose ID is null counts as none chosen: the payment button then shows the payments
     * title and placeOrder refuses to post.
     */
    public static CustomObjects.CustomTender selectedCustomTender = new CustomObjects.CustomTender();
    /**
     * Replaced with a new empty map by clearOrder once an order has been placed.
     */
    public static HashMap<String, Object> savedCustomerInfo = new HashMap<>();

    private CustomAdapter customAdapter;
    private TextView textView_total;
    /**
     * Kept as a field so the tender dialog's callback can relabel it after a choice.
     */
    private Button button_payment;
    // In cents, like the item prices
    private Double total = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary_and_pay);
        textView_total = findViewById(R.id.textView_total);
        customAdapter = new CustomAdapter();
        ListView listView = findViewById(R.id.lV_summary_and_pay);
        // onCreate does not fill in the total itself; onResume, which always follows onCreate,
        // calls showLines.
        listView.setAdapter(customAdapter);
        // A long press on a line offers to remove it.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(SummaryAndPayActivity.this)
                        .setTitle("Remove Item?")
                        .setMessage("Remove " + MapsActivity.finalOrderArray.get(position).get(0).getCleanName() + " from your order?")
                        .setPositiveButton("Remove", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The long-press position indexes finalOrderArray directly, since
                                // getCount reports that list's size; showLines then redraws the
                                // rows and recomputes the total.
                                MapsActivity.finalOrderArray.remove(position);
                                showLines();
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .show();
                return true;
            }
        });

        CustomObjects.CustomOrderType orderType = OrderTypeActivity.selectedOrderType;
        Button button_order_type = findViewById(R.id.button_order_type);
        // An empty database ID means no order type has been chosen yet, the same test placeOrder
        // uses.
        button_order_type.setText(orderType.getDbID().equals("") ? "Choose Order Type" : orderType.getDispName());
        editOnClick(button_order_type, OrderTypeActivity.class);
        Button button_order_address = findViewById(R.id.button_order_address);
        // Only delivery and curbside show this button: delivery shows the saved address text and
        // curbside the saved vehicle text.
        if (orderType.getOrderType().equals("delivery") || orderType.getOrderType().equals("curbside")) {
            button_order_address.setVisibility(View.VISIBLE);
            button_order_address.setText(orderType.getOrderType().equals("delivery") ? (String) DeliveryInfoActivity.currAddress.get("AddressStr") : (String) DeliveryInfoActivity.currVehicle.get("VehicleStr"));
        }
        editOnClick(button_order_address, DeliveryInfoActivity.class);
        // The time screen builds the slots the chosen time is one of.
        Button button_order_time = findViewById(R.id.button_order_time);
        // A non-empty futureCalendar counts as a chosen time, as it does in placeOrder; the format
        // uses the device's default locale.
        button_order_time.setText(OrderTypeActivity.futureCalendar.size() > 0 ? new SimpleDateFormat("E, MMM d h:mm a").format(DeliveryInfoActivity.selectedDate) : "Choose Time");
        editOnClick(button_order_time, OrderTimeActivity.class);

        button_payment = findViewById(R.id.button_payment);
        // A null tender ID shows the payments title from Constants instead of a tender name.
        button_payment.setText(selectedCustomTender.getTenderID() == null ? Constants.sAndpPaymentsLblTitle : selectedCustomTender.getName());
        button_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseTender();
            }
        });
        findViewById(R.id.button_place_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeOrder();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A line's note may have been changed meanwhile.
        showLines();
    }

    /**
     * Opens a screen to change a choice; it comes back to a new checkout screen.
     */
    private void editOnClick(Button button, final Class<?> screen) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the screen starts, so the opened screen can read it as soon as it is
                // created.
                OrderTypeActivity.fromPayScreen = true;
                startActivity(new Intent(SummaryAndPayActivity.this, screen));
                // The labels on this screen are only set in onCreate, so this one is closed and a
                // fresh checkout screen reads the changed choices when it is created.
                finish();
            }
        });
    }

    /**
     * Shows the lines and the total: items, the delivery fee unless the items reach the zone's
     * free-delivery amount, and the order type's fee (cents, or a percent of the items).
     */
    private void showLines() {
        customAdapter.notifyDataSetChanged();
        // Sums each line's base price plus its selected modifiers, all in cents.
        Double subtotal = 0.0;
        for (ArrayList<CustomObjects.MenuItem> line : MapsActivity.finalOrderArray) {
            subtotal += linePrice(line.get(0));
        }
        String text = "Subtotal: " + dollars(subtotal);
        total = subtotal;
        CustomObjects.CustomOrderType orderType = OrderTypeActivity.selectedOrderType;
        // The fee is waived only when a free-delivery amount is set and the subtotal reaches it:
        // with a minimum of 2500, a subtotal of 2400 pays the fee and 2500 does not; with a
        // minimum of 0 the fee is always charged.
        if (orderType.getOrderType().equals("delivery") && !(DeliveryInfoActivity.minFreeDeliveryAmt > 0 && subtotal >= DeliveryInfoActivity.minFreeDeliveryAmt)) {
            text += "\nDelivery Fee: " + dollars(DeliveryInfoActivity.deliveryFee);
            total += DeliveryInfoActivity.deliveryFee;
        }
        // A "dollar" fee of 150 adds $1.50; any other setting treats the fee as a percent of the
        // subtotal only, not of the delivery fee, so 5 on 2000 adds 100 cents, or $1.00.
        Double typeFee = orderType.getDollarPercent().equals("dollar") ? orderType.getFee() : subtotal * orderType.getFee() / 100;
        // A fee of zero or less adds neither a text line nor anything to the total.
        if (typeFee > 0) {
            text += "\n" + orderType.getFeeLabel() + ": " + dollars(typeFee);
            total += typeFee;
        }
        textView_total.setText(text + "\nTotal: " + dollars(total));
    }

    /**
     * Divides cents by 100 and rounds to two places with a period as decimal mark, so 1234.0 gives
     * "$12.34".
     */
    private static String dollars(Double cents) {
        return String.format(Locale.US, "$%.2f", cents / 100);
    }

    private static Double modifierPrice(CustomObjects.OptionSet optionSet, CustomObjects.Modifier modifier) {
        // In a quantity set, a quantity above 1 multiplies the unit price, so 3 at 50 gives 150;
        // otherwise the unit price counts once.
        return optionSet.getIsQuant() && modifier.getQuantity() > 1 ? modifier.getPrice_per_unit() * modifier.getQuantity() : modifier.getPrice_per_unit();
    }

    private static Double linePrice(CustomObjects.MenuItem item) {
        // A line's price is its base price plus each selected modifier's price as given by
        // modifierPrice; no line quantity multiplies it.
        Double price = item.getPrice_per_unit();
        for (CustomObjects.OptionSet optionSet : item.getOption_sets()) {
            for (CustomObjects.Modifier modifier : optionSet.getModifier_group().getModifiers()) {
                if (modifier.getSelected()) {
                    price += modifierPrice(optionSet, modifier);
                }
            }
        }
        return price;
    }

    /**
     * Lists the location's enabled tenders under the payments title; the one tapped is chosen.
     */
    private void chooseTender() {
        // Tenders are fetched again on every tap, and the dialog only appears once the fetch calls
        // back.
        OrderHistoryActivity.pullTenders(new Callback() {
            @Override
            public void onReturn(Boolean success) {
                final ArrayList<CustomObjects.CustomTender> tenders = new ArrayList<>();
                ArrayList<String> names = new ArrayList<>();
                for (CustomObjects.CustomTender tender : MapsActivity.tenders) {
                    // Disabled tenders are skipped, and tenders and names are filled together, so
                    // the dialog's index picks the matching tender.
                    if (tender.getEnabled()) {
                        tenders.add(tender);
                        names.add(tender.getName());
                    }
                }
                new AlertDialog.Builder(SummaryAndPayActivity.this)
                        .setTitle(Constants.sAndpPaymentsLblTitle)
                        .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The choice is kept in the static so placeOrder and any later
                                // checkout screen see it.
                                selectedCustomTender = tenders.get(which);
                                button_payment.setText(selectedCustomTender.getName());
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Posts the order; the server records it and adds the points it earns to the wallet. Then
     * the basket and its choices are emptied and the confirmation shown.
     */
    private void placeOrder() {
        final CustomObjects.CustomOrderType orderType = OrderTypeActivity.selectedOrderType;
        // The checks run in order and only the first failure is shown, so an empty basket with no
        // type chosen reports just the empty-cart message.
        String missing = null;
        if (MapsActivity.finalOrderArray.size() == 0) {
            missing = Constants.emptyCartMessage;
        } else if (orderType.getDbID().equals("")) {
            missing = "Please choose an order type.";
        } else if (OrderTypeActivity.futureCalendar.size() == 0) {
            missing = "Please choose a time for your order.";
        } else if (selectedCustomTender.getTenderID() == null) {
            missing = "Please choose a payment method.";
        }
        if (missing != null) {
            showAlert("Oops", missing);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        JSONArray lines = new JSONArray();
        try {
            for (ArrayList<CustomObjects.MenuItem> line : MapsActivity.finalOrderArray) {
                CustomObjects.MenuItem item = line.get(0);
                JSONArray modifiers = new JSONArray();
                for (CustomObjects.OptionSet optionSet : item.getOption_sets()) {
                    for (CustomObjects.Modifier modifier : optionSet.getModifier_group().getModifiers()) {
                        if (modifier.getSelected()) {
                            JSONObject mod = new JSONObject().put("modifierID", modifier.getId()).put("item", modifier.getCleanName())
                                    .put("price", Math.round(modifier.getPrice_per_unit()));
                            // Quantity sets also send the quantity; put returns the same object,
                            // so both branches add mod with its ID, name and price rounded to
                            // whole cents.
                            modifiers.put(optionSet.getIsQuant() ? mod.put("quantity", modifier.getQuantity()) : mod);
                        }
                    }
                }
                // Each line becomes one object holding the item name, menu item ID, base price in
                // whole cents, the comment, which carries any "-NO name-" marks, and its
                // modifiers.
                lines.put(new JSONObject().put("item", item.getCleanName()).put("menuItemID", item.getDbMenuItemID())
                        .put("price", Math.round(item.getPrice_per_unit())).put("comment", item.getComment()).put("modifiers", modifiers));
            }
        } catch (JSONException e) {
            // A JSON error while building the lines stops here before anything is posted, and no
            // message is shown.
            return;
        }
        params.put("userid", (String) LoginActivity.userDetailDict.get("userid"));
        params.put("ntwkid", (String) OrderTypeActivity.currLocation.get("ntwkid"));
        params.put("orderType", orderType.getDbID());
        // Gson's ISO8601Utils writes the chosen time in UTC with a trailing "Z".
        params.put("orderTime", ISO8601Utils.format(DeliveryInfoActivity.selectedDate));
        params.put("tender", selectedCustomTender.getTenderID());
        // Sends the total from the last showLines call rounded to whole cents, so 1234.5 becomes
        // "1235".
        params.put("total", String.valueOf(Math.round(total)));
        params.put("order", lines.toString());
        // Sends the address or the vehicle by the same rule the address button uses; other order
        // types send neither.
        if (orderType.getOrderType().equals("delivery")) {
            params.put("address", (String) DeliveryInfoActivity.currAddress.get("AddressStr"));
        } else if (orderType.getOrderType().equals("curbside")) {
            params.put("vehicle", (String) DeliveryInfoActivity.currVehicle.get("VehicleStr"));
        }
        WebServiceCalls.callToAPI("https://api.mobile-orders.example/orderApi/index.php/api/placeOrder", params, new WebServiceCalls.VolleyCallback() {
            @Override
            public void onReturn(String result) {
                try {
                    JSONObject jObject = new JSONObject(result);
                    // Any message other than "success" is shown to the customer as the server sent
                    // it, and the basket is kept.
                    if (!jObject.getString("msg").equals("success")) {
                        showAlert("Oops", jObject.getString("msg"));
                        return;
                    }
                    JSONObject desc = jObject.getJSONObject("desc");
                    if (!desc.getString("trackingURL").equals("")) {
                        trackingURL = desc.getString("trackingURL");
                    }
                    // The wallet balance is replaced with the value from the server.
                    LoginActivity.userDetailDict.put("wallet", desc.getString("wallet"));
                    // The history is pulled again, with this order.
                    OrderHistoryActivity.orderHistoryArray.clear();
                    // Order type is the local captured at the start, so the completion message
                    // below still works after clearOrder resets the shared order type.
                    clearOrder();
                    String message = "Your order #" + desc.getString("orderID") + " has been placed. " + orderType.getCompletionMsg();
                    if (Constants.showEarn) {
                        message += "\n\nYou earned " + desc.getString("pointsEarned") + " " + Constants.loyaltyCurrency + ".";
                    }
                    new AlertDialog.Builder(SummaryAndPayActivity.this)
                            .setTitle("Thank You!")
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // CLEAR_TOP returns to a MapsActivity already in the task and
                                    // drops the screens above it.
                                    startActivity(new Intent(SummaryAndPayActivity.this, MapsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    finish();
                                }
                            })
                            .show();
                } catch (JSONException e) {
                    // Reached when the reply is not JSON or a key read above is missing.
                    showAlert("Oops", "We couldn't place your order. Please check your connection and try again.");
                }
            }
        });
    }

    /**
     * Empties the basket and the choices made for it.
     */
    private static void clearOrder() {
        // Each reset here replaces or empties order state held by another screen; the tracking URL
        // and the wallet are left as they are.
        MapsActivity.finalOrderArray.clear();
        MapsActivity.maxLockoutPeriod = new CustomObjects.LockOutPeriod();
        MapsActivity.discountArray.clear();
        MapsActivity.cloverTicket = new CustomObjects.CloverTicket();
        MapsActivity.currentTicket = new CustomObjects.Ticket();
        OrderTypeActivity.selectedOrderType = new CustomObjects.CustomOrderType();
        OrderTypeActivity.futureCalendar.clear();
        // The time picker's day and time columns go back to their first entries.
        OrderTimeActivity.dayColIdx = 0;
        OrderTimeActivity.timeColIdx = 0;
        // The chosen time goes back to the present moment.
        DeliveryInfoActivity.selectedDate = new Date();
        DeliveryInfoActivity.currAddress.clear();
        DeliveryInfoActivity.currVehicle.clear();
        selectedCustomTender = new CustomObjects.CustomTender();
        savedCustomerInfo = new HashMap<>();
    }

    private void showAlert(String title, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(SummaryAndPayActivity.this).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", (DialogInterface.OnClickListener) null);
        alertDialog.show();
    }

    /**
     * One row per basket line; its note is changed on the notes screen.
     */
    class CustomAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count is read from the basket on every call, so notifyDataSetChanged after any
            // change keeps the rows in step with it.
            return MapsActivity.finalOrderArray.size();
        }

        @Override
        public Object getItem(int position) {
            // No item or ID objects are used; the row's click listener works from its position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call instead of reusing view, so each row's listener
            // is rebuilt with its current position.
            view = getLayoutInflater().inflate(R.layout.layout_listview_summary_and_pay, viewGroup, false);
            view.findViewById(R.id.button_add_note).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NotesActivity gets the line index as "selPosition"; returning here runs
                    // onResume, which redraws the note.
                    startActivity(new Intent(SummaryAndPayActivity.this, NotesActivity.class).putExtra("selPosition", i));
                }
            });
            CustomObjects.MenuItem item = MapsActivity.finalOrderArray.get(i).get(0);
            String modifiers = "", modifierPrices = "";
            for (CustomObjects.OptionSet optionSet : item.getOption_sets()) {
                for (CustomObjects.Modifier modifier : optionSet.getModifier_group().getModifiers()) {
                    if (modifier.getSelected()) {
                        // Each selected modifier adds one line to both columns, so names and
                        // prices stay level: Cheese at 0 and Bacon at 150 give "Cheese\nBacon" and
                        // "\n+$1.50".
                        String newLine = modifiers.equals("") ? "" : "\n";
                        // A quantity prefix such as "3 Bacon" is added only in quantity sets and
                        // only above 1.
                        modifiers += newLine + (optionSet.getIsQuant() && modifier.getQuantity() > 1 ? modifier.getQuantity() + " " : "") + modifier.getCleanName();
                        Double price = modifierPrice(optionSet, modifier);
                        modifierPrices += newLine + (price > 0 ? "+" + dollars(price) : "");
                    }
                }
            }
            ((TextView) view.findViewById(R.id.textView_item_name)).setText(item.getCleanName());
            ((TextView) view.findViewById(R.id.textView_item_price)).setText(dollars(item.getPrice_per_unit()));
            ((TextView) view.findViewById(R.id.textView_item_modifiers)).setText(modifiers);
            ((TextView) view.findViewById(R.id.textView_item_modifier_price)).setText(modifierPrices);
            ((TextView) view.findViewById(R.id.textView_item_notes)).setText(item.getComment());
            return view;
        }
    }

    /**
     * Turns an array of JSON objects into one map per object, as breakJsonObject does.
     */
    public static ArrayList<HashMap<String, Object>> breakJsonArray(JSONArray array) throws JSONException {
        // Every element must be a JSON object; any other value makes getJSONObject throw
        // JSONException.
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(breakJsonObject(array.getJSONObject(i)));
        }
        return list;
    }

    /**
     * Strings, numbers and booleans keep their parsed type, JSON null becomes the text "null",
     * nested objects become maps and nested arrays lists, all the way down.
     */
    public static HashMap<String, Object> breakJsonObject(JSONObject object) throws JSONException {
        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, breakJsonValue(object.get(key)));
        }
        return map;
    }

    private static Object breakJsonValue(Object value) throws JSONException {
        // JSONObject.NULL is a single sentinel, so it is compared by identity and stored as the
        // text "null" instead of a Java null.
        if (value == JSONObject.NULL) {
            return "null";
        } else if (value instanceof JSONObject) {
            return breakJsonObject((JSONObject) value);
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // Array elements go through the same conversion, so an array of objects becomes a
                // list of maps.
                list.add(breakJsonValue(array.get(i)));
            }
            return list;
        }
        // Strings, numbers and booleans come back as the parsed objects, unchanged.
        return value;
    }

    /**
     * Maps a store's time zone abbreviation to a zone ID; an unknown one is returned as it is.
     */
    public static String getStoreTimeZone(String timeZoneAbb) {
        // Matching ignores case, so "cdt" gives "America/Chicago"; timeZoneAbb must not be null.
        switch (timeZoneAbb.toUpperCase()) {
            case "EST": case "EDT": case "ET": return "America/New_York";
            case "CST": case "CDT": case "CT": return "America/Chicago";
            case "MST": case "MDT": case "MT": return "America/Denver";
            case "PST": case "PDT": case "PT": return "America/Los_Angeles";
            case "AKST": case "AKDT": return "America/Anchorage";
            case "HST": return "Pacific/Honolulu";
            case "AST": return "America/Puerto_Rico";
            // An unknown value comes back exactly as passed, original case kept, so "UTC" or a
            // full ID such as "Europe/London" passes straight through.
            default: return timeZoneAbb;
        }
    }
}
