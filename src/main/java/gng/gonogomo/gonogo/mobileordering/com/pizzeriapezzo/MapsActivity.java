package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import android.location.Location;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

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

    public static void updateLocationData(HashMap<String, Object> locationDict) {
    }

    public static void refreshUserDetailDict(SummaryAndPayActivity.Callback callback) {
        callback.onReturn(false);
    }

    public static HashMap<String, Object> createConstantsDict(ArrayList<HashMap<String, Object>> constantsList) {
        return new HashMap<>();
    }

    public static ArrayList<CustomObjects.CustomOrderType> checkOtHoursForClosed(ArrayList<CustomObjects.CustomOrderType> orderTypes) {
        return orderTypes;
    }
}
