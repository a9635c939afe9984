/*
 * Builds MapsActivity with no sign-in. Four of its buttons must each start the matching screen.
 * Its two locations must load into locationData and LoyaltyActivity.locationsArray.
 * setNtwkConstants then fills ntwkConstants for network 101, storing useEcommercePay as the string
 * false.
 */
package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void hubOpensEachScreenAndLoadsTheLocations() throws Exception {
        MapsActivity hub = Robolectric.buildActivity(MapsActivity.class).setup().get();
        StandIn.waitFor(() -> MapsActivity.locationData.size() == 2);
        int[] buttons = {R.id.button_order_now, R.id.button_loyalty, R.id.button_order_history, R.id.button_notifications};
        Class<?>[] screens = {OrderNowActivity.class, LoyaltyActivity.class, OrderHistoryActivity.class, NotificationsActivity.class};
        // buttons and screens are parallel arrays. Each click's intent is taken off the shadow's
        // queue before the next click, so every comparison sees its own screen.
        for (int i = 0; i < buttons.length; i++) {
            hub.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(2, LoyaltyActivity.locationsArray.size());
        MapsActivity.setNtwkConstants("101");
        assertEquals("false", MapsActivity.ntwkConstants.get("useEcommercePay"));
    }
}
