/*
 * Places orders through the backend, opens the order history screen from a signed-in hub, and
 * checks its rows and the static arrays OrderHistoryActivity fills: orderHistoryArray,
 * businessArray and avoidTimesArr. The arrays outlive each test, so reset clears them first.
 * signInToHub, open and texts also serve other screens' tests.
 */
package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderHistoryActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Waits for the sign-in to finish, then sets up the hub from the intent it started, so the hub
     * runs with that user's details.
     */
    static MapsActivity signInToHub(String email, String password) throws Exception {
        final LoginActivity login = LoginActivityTest.signIn(email, password);
        StandIn.waitFor(() -> login.isFinishing());
        return Robolectric.buildActivity(MapsActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /**
     * Builds whichever activity the clicked button's intent names, loading the class by name so
     * one helper fits every screen.
     */
    static Activity open(MapsActivity hub, int button) throws Exception {
        hub.findViewById(button).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    /**
     * Depth-first walk that collects every TextView's text in layout order. Buttons and edit
     * fields count because they extend TextView, and any other leaf view adds nothing.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Posts an order for user 5001 with the URL-encoded lines, and fails unless the reply contains
     * a quoted success key.
     */
    private void placeOrder(String ntwkid, String lines) throws Exception {
        assertTrue(standIn.post("placeOrder", "userid=5001&ntwkid=" + ntwkid + "&orderType=601&orderTime=ASAP&tender=501&total=1500&order="
                + URLEncoder.encode(lines, "UTF-8")).contains("\"success\""));
    }

    private static void reset() {
        OrderHistoryActivity.orderHistoryArray.clear();
        OrderHistoryActivity.businessArray.clear();
        OrderHistoryActivity.avoidTimesArr.clear();
    }

    @Test
    public void listsPastOrdersNewestFirstWithModifiersAndNotes() throws Exception {
        reset();
        placeOrder("101", "[{\"item\":\"Margherita Pizza\",\"menuItemID\":\"1001\",\"comment\":\"Well done\",\"modifiers\":["
                + "{\"modifierID\":\"301\",\"item\":\"Thin\",\"price\":0},{\"modifierID\":\"312\",\"item\":\"Mushrooms\",\"quantity\":2,\"price\":100}]}]");
        // Waiting over a second places the second order at a later time, which the newest-first
        // order below relies on.
        Thread.sleep(1100);
        placeOrder("102", "[{\"item\":\"Pepperoni Pizza\",\"menuItemID\":\"1002\",\"modifiers\":[{\"modifierID\":\"303\",\"item\":\"Gluten Free\",\"price\":200}]}]");

        final Activity history = open(signInToHub("demo@example.com", "demo1234"), R.id.button_order_history);
        StandIn.waitFor(() -> OrderHistoryActivity.avoidTimesArr.size() >= 2);
        // After both locations' times arrive, a short sleep and one more wait give the list time
        // to be drawn before its texts are read.
        Thread.sleep(300);
        StandIn.waitFor(() -> true);

        List<String> rows = texts(history.findViewById(R.id.recycler_view));
        String date = rows.get(0);
        assertTrue(date.matches("Ordered: \\d\\d/\\d\\d/\\d{4}"));
        // Each order renders as date, location, item, modifiers joined by newlines with a quantity
        // prefix such as 2 Mushrooms, and the comment or an empty string. The order placed second
        // is listed first.
        assertEquals(Arrays.asList(date, "Westside", "Pepperoni Pizza", "Gluten Free", "",
                date, "Downtown", "Margherita Pizza", "Thin\n2 Mushrooms", "Well done"), rows);
        assertEquals(View.GONE, history.findViewById(R.id.textView_no_data).getVisibility());
        // One history pull, so one options answer: each location once, with its parsed order types and hours.
        assertEquals(2, OrderHistoryActivity.avoidTimesArr.size());
        // The unchecked cast follows the parsed options answer, where the first business holds a
        // list of locations.
        for (HashMap<String, Object> location : (ArrayList<HashMap<String, Object>>) OrderHistoryActivity.businessArray.get(0).get("locations")) {
            assertTrue(location.get("orderTypes") instanceof List && location.get("hourSets") instanceof List);
        }
    }

    @Test
    public void noOrdersShowsTheEmptyStateAfterAnotherUsersHistory() throws Exception {
        reset();
        placeOrder("101", "[{\"item\":\"Margherita Pizza\",\"menuItemID\":\"1001\",\"modifiers\":[]}]");
        open(signInToHub("demo@example.com", "demo1234"), R.id.button_order_history);
        // businessArray is cleared after the demo user's load. The later wait can then only pass
        // once the second user's screen has loaded its own options.
        StandIn.waitFor(() -> OrderHistoryActivity.orderHistoryArray.size() == 1 && OrderHistoryActivity.businessArray.size() > 0);
        OrderHistoryActivity.businessArray.clear();
        // Signs out through the settings screen before the second account signs in. That account
        // has no orders, so the no-data text shows and the list has no children.
        AccountTest.fromSettings(R.id.button_sign_out);
        final Activity history = open(signInToHub("friend@example.com", "friend1234"), R.id.button_order_history);
        StandIn.waitFor(() -> OrderHistoryActivity.businessArray.size() > 0);
        assertTrue(history.findViewById(R.id.textView_no_data).isShown());
        assertEquals(0, ((ViewGroup) history.findViewById(R.id.recycler_view)).getChildCount());
    }
}
