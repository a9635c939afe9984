/*
 * Drives LoginActivity under Robolectric. The package's launch intent must open it with its form
 * shown. A good sign-in finishes it, starts MapsActivity, fills the static userDetailDict and
 * globalLoggedIn, and saves logged_in in the UserInfo preferences. A blank field or a rejected
 * password leaves it open with an alert.
 */
package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Sets up a fresh activity, types the credentials and clicks sign in without waiting, so
     * callers poll StandIn.waitFor for the asynchronous result.
     */
    static LoginActivity signIn(String email, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editText_email)).setText(email);
        ((EditText) activity.findViewById(R.id.editText_password)).setText(password);
        activity.findViewById(R.id.button_sign_in).performClick();
        return activity;
    }

    @Test
    public void appStartsAtTheSignInForm() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertTrue(activity.findViewById(R.id.editText_email).isShown());
        assertTrue(activity.findViewById(R.id.editText_password).isShown());
        assertTrue(activity.findViewById(R.id.button_sign_in).isShown());
    }

    @Test
    public void signsInAndOpensTheHubThenGoesStraightOnNextTime() throws Exception {
        final LoginActivity activity = signIn("demo@example.com", "demo1234");
        StandIn.waitFor(() -> activity.isFinishing());
        assertEquals(MapsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(LoginActivity.globalLoggedIn);
        assertEquals("5001", LoginActivity.userDetailDict.get("userid"));
        assertEquals(1, LoginActivity.userDetailDict.get("newOfferCt"));
        assertTrue(activity.getSharedPreferences("UserInfo", 0).getBoolean("logged_in", false));

        // The cleared dictionary and the immediate finish of a second launch show that the saved
        // logged_in flag is enough: setup alone restores user 5001 and leaves for the hub.
        LoginActivity.userDetailDict.clear();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals("5001", LoginActivity.userDetailDict.get("userid"));
    }

    @Test
    public void emptyFieldOrWrongPasswordShowsAMessageAndStays() throws Exception {
        // An empty password is refused before any request, so the alert is already there and
        // nothing is started.
        LoginActivity empty = signIn("demo@example.com", "");
        assertEquals("Please enter your email and password.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(empty).getNextStartedActivity());

        // Clearing the latest dialog lets the wait below see the wrong-password alert, which
        // appears only after the request returns.
        ShadowAlertDialog.reset();
        final LoginActivity wrong = signIn("demo@example.com", "wrong");
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Invalid email or password.", shadowOf(dialog).getMessage().toString());
        assertFalse(wrong.isFinishing());
        assertFalse(LoginActivity.globalLoggedIn);
    }
}
