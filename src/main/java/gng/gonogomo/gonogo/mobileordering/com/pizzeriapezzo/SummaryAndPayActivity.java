package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class SummaryAndPayActivity extends AppCompatActivity {

    public interface Callback {
        void onReturn(Boolean success);
    }

    public static final Object mLock = new Object();
    public static String trackingURL = "";
    public static CustomObjects.CustomTender selectedCustomTender = new CustomObjects.CustomTender();
    public static HashMap<String, Object> savedCustomerInfo = new HashMap<>();

    /**
     * Turns an array of JSON objects into one map per object, as breakJsonObject does.
     */
    public static ArrayList<HashMap<String, Object>> breakJsonArray(JSONArray array) throws JSONException {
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
        if (value == JSONObject.NULL) {
            return "null";
        } else if (value instanceof JSONObject) {
            return breakJsonObject((JSONObject) value);
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(breakJsonValue(array.get(i)));
            }
            return list;
        }
        return value;
    }

    /**
     * Maps a store's time zone abbreviation to a zone ID; an unknown one is returned as it is.
     */
    public static String getStoreTimeZone(String timeZoneAbb) {
        switch (timeZoneAbb.toUpperCase()) {
            case "EST": case "EDT": case "ET": return "America/New_York";
            case "CST": case "CDT": case "CT": return "America/Chicago";
            case "MST": case "MDT": case "MT": return "America/Denver";
            case "PST": case "PDT": case "PT": return "America/Los_Angeles";
            case "AKST": case "AKDT": return "America/Anchorage";
            case "HST": return "Pacific/Honolulu";
            case "AST": return "America/Puerto_Rico";
            default: return timeZoneAbb;
        }
    }
}
