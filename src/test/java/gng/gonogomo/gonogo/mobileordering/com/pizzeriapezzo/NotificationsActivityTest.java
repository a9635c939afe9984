/*
 * Opens the notifications screen from a signed-in hub and reads the rendered texts. Repointing the
 * shared user id to 5002 then gives a screen whose list is hidden and whose no-data text is shown.
 */
package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void listsTheUsersNotificationsOrSaysThereAreNone() throws Exception {
        MapsActivity hub = OrderHistoryActivityTest.signInToHub("demo@example.com", "demo1234");
        final Activity notifications = OrderHistoryActivityTest.open(hub, R.id.button_notifications);
        final View list = notifications.findViewById(R.id.lv_notifications);
        // texts stays empty until rows are laid out, so the wait ends on the first drawn row. Each
        // row yields its message, then its timestamp.
        StandIn.waitFor(() -> OrderHistoryActivityTest.texts(list).size() > 0);
        assertEquals(Arrays.asList("Welcome to Example Eatery rewards!", "2024-05-01 09:00:00"), OrderHistoryActivityTest.texts(list));

        // Changing userid in the shared dictionary is enough for the next screen to ask for the
        // other user's list.
        LoginActivity.userDetailDict.put("userid", "5002");
        final Activity none = OrderHistoryActivityTest.open(hub, R.id.button_notifications);
        StandIn.waitFor(() -> none.findViewById(R.id.textView_no_data).isShown());
        assertEquals(View.GONE, none.findViewById(R.id.lv_notifications).getVisibility());
    }
}
