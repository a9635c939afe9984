package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The hub: holds the order state that the screens share and starts the screens nothing else
 * starts.
 */
public class MapsActivity extends AppCompatActivity {

    public static HashMap<String, String> ntwkConstants = new HashMap<>();
    public static HashMap<String, Object> orderDetailDict = new HashMap<>();
    public static ArrayList<ArrayList<CustomObjects.MenuItem>> finalOrderArray = new ArrayList<>();
    public static CustomObjects.CloverTicket cloverTicket = new CustomObjects.CloverTicket();
    public static CustomObjects.Ticket currentTicket = new CustomObjects.Ticket();
    public static CustomObjects.LockOutPeriod maxLockoutPeriod = new CustomObjects.LockOutPeriod();
    public static HashMap<String, Object> deliveryZone = new HashMap<>();
    public static HashMap<String, Object> deliveryZones = new HashMap<>();
    public static ArrayList<CustomObjects.Upsell> upsellArray = new ArrayList<>();
    public static ArrayList<CustomObjects.BusinessHours> locationHours = new ArrayList<>();
    public static ArrayList<CustomObjects.CustomTender> tenders = new ArrayList<>();
    public static ArrayList<CustomObjects.Discount> discountArray = new ArrayList<>();
    public static ArrayList<String> passCodeArray = new ArrayList<>();
    public static ArrayList<CustomObjects.HoursSet> locationHoursSets = new ArrayList<>();
    public static ArrayList<CustomObjects.CustomOrderType> customOrderTypes = new ArrayList<>();
    public static Location globalLocation;
    public static Boolean isCatering = false;
    public static Boolean refreshLoyalty = false;
    public static ArrayList<String> glblAvoidTimes = new ArrayList<>();
    public static ArrayList<String> glblDeliveryAvoidTimes = new ArrayList<>();
    public static HashMap<String, Object> glblConstants = new HashMap<>();
    public static Boolean reqZip = false, reqAddress = false;

    // The locations of every business, one map per ntwkid, and their constants by ntwkid
    public static ArrayList<HashMap<String, Object>> locationData = new ArrayList<>();
    public static HashMap<String, Object> constantsDict = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        startOnClick(R.id.button_order_now, OrderNowActivity.class);
        startOnClick(R.id.button_loyalty, LoyaltyActivity.class);
        startOnClick(R.id.button_order_history, OrderHistoryActivity.class);
        startOnClick(R.id.button_notifications, NotificationsActivity.class);
        pullLocations();
    }

    private void startOnClick(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loyalty screen's "forgot to scan" picks from these locations.
                LoyaltyActivity.locationsArray = locationData;
                startActivity(new Intent(MapsActivity.this, screen));
            }
        });
    }

    private void pullLocations() {
        WebServiceCalls.callToAPI("https://api.mobile-orders.example/orderApi/index.php/api/pullOrderNowOptions", new HashMap<String, String>(), new WebServiceCalls.VolleyCallback() {
            @Override
            public void onReturn(String result) {
                try {
                    JSONObject jObject = new JSONObject(result);
                    // Rows are merged by ntwkid, not swapped in, so locations already held keep
                    // the keys a reply lacks. A parse error partway keeps the rows merged before
                    // it. Without a constants array, constantsDict is kept.
                    ArrayList<HashMap<String, Object>> rows = SummaryAndPayActivity.breakJsonArray(jObject.getJSONArray("desc"));
                    for (HashMap<String, Object> row : rows) {
                        updateLocationData(row);
                    }
                    if (jObject.has("constants")) {
                        constantsDict = createConstantsDict(SummaryAndPayActivity.breakJsonArray(jObject.getJSONArray("constants")));
                    }
                } catch (JSONException e) {
                    // No locations yet: the screens that need them load their own.
                }
            }
        });
    }

    /**
     * Merges a location's data into the entry with the same ntwkid, or adds it.
     */
    public static void updateLocationData(HashMap<String, Object> locationDict) {
        for (HashMap<String, Object> location : locationData) {
            // Takes the first entry with an equal ntwkid. equals is type-sensitive, so a String
            // "5" never matches an Integer 5. A row with no ntwkid is always added.
            if (location.get("ntwkid") != null && location.get("ntwkid").equals(locationDict.get("ntwkid"))) {
                // Overwrites the keys the row has and keeps the rest.
                location.putAll(locationDict);
                return;
            }
        }
        // Added as a shallow copy, so later changes to the caller's map don't reach locationData.
        locationData.add(new HashMap<>(locationDict));
    }

    /**
     * Makes ntwkConstants the constants of the given network.
     */
    public static void setNtwkConstants(String ntwkid) {
        // A new map rather than a cleared one, so code holding the previous map keeps the old
        // values.
        ntwkConstants = new HashMap<>();
        // The ntwkid must be the text key made by createConstantsDict. An unknown one leaves
        // ntwkConstants empty, and a null value becomes "null".
        HashMap<String, Object> constants = (HashMap<String, Object>) constantsDict.get(ntwkid);
        if (constants != null) {
            for (String name : constants.keySet()) {
                ntwkConstants.put(name, String.valueOf(constants.get(name)));
            }
        }
    }

    /**
     * Makes locationHoursSets, glblAvoidTimes and glblDeliveryAvoidTimes those of the given
     * location in locationData. Each hours set's time periods are its weekly mappings' next
     * occurrences, the current one included, in order.
     */
    public static void setLocationHours(String ntwkid) {
        // Reset first, so with no matching location all three stay empty. If several locations
        // match, the last wins. A parse error can leave the hour sets filled while the avoid lists
        // stay empty.
        locationHoursSets = new ArrayList<>();
        glblAvoidTimes = new ArrayList<>();
        glblDeliveryAvoidTimes = new ArrayList<>();
        for (HashMap<String, Object> location : locationData) {
            if (!ntwkid.equals(location.get("ntwkid"))) {
                continue;
            }
            try {
                // The hub keeps the hour sets as JSON text, the order history as parsed rows.
                Object hourSets = location.get("hourSets");
                locationHoursSets = CreateObjects.createHoursSets(hourSets instanceof ArrayList ? (ArrayList<HashMap<String, Object>>) hourSets : SummaryAndPayActivity.breakJsonArray(parseJsonArray(hourSets)));
                glblAvoidTimes = textList(location.get("avoidTimes"));
                glblDeliveryAvoidTimes = textList(location.get("deliveryAvoidTimes"));
            } catch (JSONException e) {
                // The location has no hours: its order types are not checked against any.
            }
        }
        // Seconds since the epoch, UTC. Epoch second 0 is a Thursday, so 259200 is the first
        // Sunday 00:00. E.g. now = 349200, a Monday 01:00: floorMod(90000, 604800) = 90000, so
        // weekStart = 259200.
        long now = System.currentTimeMillis() / 1000, week = 7 * 24 * 3600;
        // Sunday 00:00:00 UTC of this week (1970-01-04 was a Sunday)
        long weekStart = now - Math.floorMod(now - 3 * 24 * 3600, week);
        for (CustomObjects.HoursSet hoursSet : locationHoursSets) {
            ArrayList<List<Date>> periods = new ArrayList<>();
            for (CustomObjects.HoursSetMapping mapping : hoursSet.getMappings()) {
                // From last week's occurrence, which may still be running, to the first not over
                long start = weekStart - week + weekSeconds(mapping.getStartUTC());
                // floorMod wraps a cutoff that falls earlier in the week than its start. Saturday
                // 22:00:00 to Sunday 02:00:00 gives 7200 - 597600 = -590400, which becomes 14400,
                // four hours. Equal start and cutoff give length 0, a period never open.
                long length = Math.floorMod(weekSeconds(mapping.getCutoffUTC()) - weekSeconds(mapping.getStartUTC()), week);
                // start begins in [weekStart - week, weekStart), so at most two steps reach the
                // first occurrence ending after now: the one running or the next.
                while (start + length <= now) {
                    start += week;
                }
                periods.add(Arrays.asList(new Date(start * 1000), new Date((start + length) * 1000)));
            }
            // Periods end up ordered by start, whatever the mappings' order.
            Collections.sort(periods, new Comparator<List<Date>>() {
                @Override
                public int compare(List<Date> a, List<Date> b) {
                    return a.get(0).compareTo(b.get(0));
                }
            });
            hoursSet.setTimePeriods(periods);
        }
    }

    /**
     * Seconds from Sunday 00:00:00 to a weekday time such as "Monday 06:00:00".
     */
    private static long weekSeconds(String dayTime) {
        // Splitting on space and colon gives the day, hours, minutes and seconds. The day must be
        // an English weekday name spelled as getWeekdays spells it.
        String[] parts = dayTime.split("[ :]");
        // getWeekdays puts Sunday at Calendar.SUNDAY, 1, so subtracting 1 makes Sunday 0 and
        // Saturday 6.
        long day = Arrays.asList(new DateFormatSymbols(Locale.US).getWeekdays()).indexOf(parts[0]) - 1;
        // "Monday 06:00:00" gives ((1 * 24 + 6) * 60 + 0) * 60 + 0 = 108000.
        return ((day * 24 + Long.parseLong(parts[1])) * 60 + Long.parseLong(parts[2])) * 60 + Long.parseLong(parts[3]);
    }

    /**
     * A JSON array given as text; none when absent.
     */
    private static JSONArray parseJsonArray(Object text) throws JSONException {
        // Null or empty text parses as an empty array; any other value must be a String.
        return new JSONArray(text == null || text.equals("") ? "[]" : (String) text);
    }

    /**
     * The strings of a JSON array given as text, e.g. avoided times "yyyy-MM-dd HH:mm:ss" (UTC).
     */
    private static ArrayList<String> textList(Object text) throws JSONException {
        ArrayList<String> list = new ArrayList<>();
        JSONArray array = parseJsonArray(text);
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }

    /**
     * Re-fetches the signed-in user's details into LoginActivity.userDetailDict, then calls back
     * on the main thread with whether that worked.
     */
    public static void refreshUserDetailDict(final SummaryAndPayActivity.Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", (String) LoginActivity.userDetailDict.get("userid"));
        WebServiceCalls.callToAPI("https://api.mobile-orders.example/orderApi/index.php/api/pullUserDetails", params, new WebServiceCalls.VolleyCallback() {
            @Override
            public void onReturn(String result) {
                try {
                    JSONObject jObject = new JSONObject(result);
                    if (jObject.getString("msg").equals("success")) {
                        JSONObject user = jObject.getJSONObject("desc");
                        LoginActivity.userDetailDict = SummaryAndPayActivity.breakJsonObject(user);
                        // Saved under the key LoginActivity reads at launch, so the next start
                        // uses the fresh user; logged_in is left as it is. Needs
                        // AppApplication.onCreate to have run.
                        AppApplication.getContext().getSharedPreferences("UserInfo", MODE_PRIVATE).edit().putString("userDetails", user.toString()).commit();
                        callback.onReturn(true);
                        return;
                    }
                } catch (JSONException e) {
                    // Reported below.
                }
                // Any reply other than a parsed success reports false and leaves userDetailDict
                // unchanged.
                callback.onReturn(false);
            }
        });
    }

    /**
     * Groups the constants rows ({ntwkid, name, value}) by ntwkid: ntwkid -> (name -> value).
     */
    public static HashMap<String, Object> createConstantsDict(ArrayList<HashMap<String, Object>> constantsList) {
        HashMap<String, Object> constants = new HashMap<>();
        for (HashMap<String, Object> row : constantsList) {
            // String.valueOf makes a number and its text the same key, and makes a missing ntwkid
            // the key "null".
            String ntwkid = String.valueOf(row.get("ntwkid"));
            if (!constants.containsKey(ntwkid)) {
                constants.put(ntwkid, new HashMap<String, Object>());
            }
            ((HashMap<String, Object>) constants.get(ntwkid)).put((String) row.get("name"), row.get("value"));
        }
        return constants;
    }

    /**
     * Returns the order types whose hours set is open now, marking them open again.
     */
    public static ArrayList<CustomObjects.CustomOrderType> checkOtHoursForClosed(ArrayList<CustomObjects.CustomOrderType> orderTypes) {
        ArrayList<CustomObjects.CustomOrderType> openTypes = new ArrayList<>();
        Date now = new Date();
        for (CustomObjects.CustomOrderType orderType : orderTypes) {
            for (List<Date> period : orderType.getHourSet().getTimePeriods()) {
                // Open means start <= now < end. Only open types are marked; closed ones keep
                // their flag. Input order is kept, and a type with no periods is never returned.
                if (!now.before(period.get(0)) && now.before(period.get(1))) {
                    orderType.getHourSet().setClosed(false);
                    openTypes.add(orderType);
                    break;
                }
            }
        }
        return openTypes;
    }
}
