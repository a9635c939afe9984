/*
 * Robolectric tests of the account screens reached from the hub's Order Now settings sheet: saved
 * cards, card validation, profile update, contact mail and sign out. Before each test, signIn
 * fills LoginActivity.userDetailDict and resets the MapsActivity statics, with the standIn rule in
 * place. StandIn.waitFor waits for results that arrive after a network reply. tapInSettings and
 * fromSettings follow the real navigation (hub, Order Now, its home menu item, then a button) and
 * build whatever activity that button started. addCard drives PaymentInfoActivity the same way and
 * then resumes Payments so its list reloads.
 */
package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Before
    public void signIn() {
        // A new map each time, because the sign-out and profile tests clear or replace this one.
        LoginActivity.userDetailDict = new HashMap<>();
        LoginActivity.userDetailDict.put("userid", "5001");
        LoginActivity.userDetailDict.put("firstName", "Demo");
        LoginActivity.userDetailDict.put("lastName", "User");
        LoginActivity.userDetailDict.put("email", "demo@example.com");
        LoginActivity.globalLoggedIn = true;
        MapsActivity.glblConstants = new HashMap<>();
        // Both start false. The card tests wait for Payments to set reqZip, and the validation
        // test sets both itself.
        MapsActivity.reqZip = false;
        MapsActivity.reqAddress = false;
    }

    /** From the hub, Order Now with its settings sheet open, then a tap on one of its buttons. */
    static OrderNowActivity tapInSettings(int button) {
        MapsActivity hub = Robolectric.buildActivity(MapsActivity.class).setup().get();
        hub.findViewById(R.id.button_order_now).performClick();
        // Order Now is built from the intent the hub actually started, so any extras the hub adds
        // reach the screen.
        OrderNowActivity orderNow = Robolectric.buildActivity(OrderNowActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        shadowOf(orderNow).clickMenuItem(android.R.id.home);
        orderNow.findViewById(button).performClick();
        return orderNow;
    }

    /** The screen a settings-sheet button starts. */
    static ActivityController<?> fromSettings(int button) throws Exception {
        Intent next = shadowOf(tapInSettings(button)).getNextStartedActivity();
        // The class comes from the started intent, so the caller receives whichever activity the
        // app chose and casts it to the type it expects.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
    }

    static void fill(Activity activity, int[] ids, String... texts) {
        // ids and texts pair by index. texts must have at least ids.length entries, and extra ones
        // are ignored; the validation rows rely on this to carry a sixth entry, the expected
        // message.
        for (int i = 0; i < ids.length; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(texts[i]);
        }
    }

    /**
     * Order of the card strings given to addCard and fill: number, name, expiry, security code,
     * zip.
     */
    static final int[] CARD = {R.id.editText_card_number, R.id.editText_card_name, R.id.editText_expiry, R.id.editText_code, R.id.editText_zip};

    /** Adds a card through Payments' Add: the card screen, saved, then Payments shown again. */
    static void addCard(ActivityController<PaymentsActivity> payments, String... fields) throws Exception {
        shadowOf(payments.get()).clickMenuItem(R.id.addpayment);
        final PaymentInfoActivity info = Robolectric.buildActivity(PaymentInfoActivity.class, shadowOf(payments.get()).getNextStartedActivity()).setup().get();
        fill(info, CARD, fields);
        info.findViewById(R.id.button_save_card).performClick();
        // The card screen finishing marks a successful save. Pause then resume makes Payments run
        // its resume path again so the new card is loaded.
        StandIn.waitFor(() -> info.isFinishing());
        payments.pause().resume();
    }

    @Test
    public void cardAddedIsListedInClearThenRemoved() throws Exception {
        final ActivityController<PaymentsActivity> payments = (ActivityController<PaymentsActivity>) fromSettings(R.id.button_payment_info);
        // Wait until Payments has set reqZip, which the zip-based card handling below relies on.
        StandIn.waitFor(() -> MapsActivity.reqZip);
        addCard(payments, "4111 1111 1111 1111", "Jane Doe", "12/29", "123", "62701");
        final ListView list = payments.get().findViewById(R.id.lV_payments);
        StandIn.waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        // A 16-digit number shows as twelve asterisks followed by its last four digits.
        assertEquals("************1111", ((TextView) row.findViewById(R.id.textView_business_name)).getText().toString());
        assertEquals("Jane Doe", ((TextView) row.findViewById(R.id.textView_business_address)).getText().toString());

        // A long press opens a confirmation dialog whose positive button removes the card; a
        // second alert titled "Removed" follows.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Removed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The adapter is already empty once OK is pressed on that alert; the no-data text is
        // waited for because it may appear later.
        assertEquals(0, list.getAdapter().getCount());
        StandIn.waitFor(() -> payments.get().findViewById(R.id.textView_no_data).isShown());
    }

    @Test
    public void loadingEndsWhenTheCardsDoNotCome() throws Exception {
        // Stopping standIn.backend before Payments opens means no cards arrive, and the test
        // passes only if the loading state ends anyway.
        standIn.backend.stop();
        PaymentsActivity payments = Robolectric.buildActivity(PaymentsActivity.class).setup().get();
        StandIn.waitFor(() -> !StandIn.loading(payments));
    }

    @Test
    public void cardsWithoutLocalZipAreDroppedAndANewDeviceRemovesAll() throws Exception {
        final ActivityController<PaymentsActivity> payments = Robolectric.buildActivity(PaymentsActivity.class).setup();
        StandIn.waitFor(() -> MapsActivity.reqZip);
        addCard(payments, "5500000000000004", "Jane Doe", "01/30", "321", "62701");
        addCard(payments, "340000000000009", "John Doe", "02/30", "4321", "62704");
        StandIn.waitFor(() -> ((ListView) payments.get().findViewById(R.id.lV_payments)).getAdapter().getCount() == 2);

        // A card whose zip this device no longer holds is dropped while the partner requires zips
        payments.get().getSharedPreferences("UserInfo", 0).edit().remove("zip9001").commit();
        payments.pause().resume();
        StandIn.waitFor(() -> ((ListView) payments.get().findViewById(R.id.lV_payments)).getAdapter().getCount() == 1);

        // Without a saved reqID (a new device) every card of the user is removed
        payments.get().getSharedPreferences("UserInfo", 0).edit().remove("reqID").commit();
        Robolectric.buildActivity(PaymentsActivity.class).setup();
        // The condition posts pullUserMethods itself, so each check asks the server again until
        // its desc is an empty array. Only then is a fresh Payments opened, and it must show the
        // no-data text.
        StandIn.waitFor(() -> standIn.post("pullUserMethods", "userid=5001").contains("\"desc\":[]"));
        final PaymentsActivity after = Robolectric.buildActivity(PaymentsActivity.class).setup().get();
        StandIn.waitFor(() -> after.findViewById(R.id.textView_no_data).isShown());
    }

    @Test
    public void malformedOrMissingCardFieldsAreRefused() throws Exception {
        // Both requirements are on, so the zip and address fields are shown, and the last row,
        // whose card fields are all valid, still fails for want of an address.
        MapsActivity.reqZip = true;
        MapsActivity.reqAddress = true;
        // Each row holds card number, name, expiry, code and zip, then the expected message, and
        // breaks one rule: a short number, an empty name, month 13, a 2-digit code, a 3-digit zip,
        // or no address.
        String[][] cases = {
                {"4111", "Jane Doe", "12/29", "123", "62701", "Please enter a valid card number."},
                {"4111111111111111", "", "12/29", "123", "62701", "Please enter the name on the card."},
                {"4111111111111111", "Jane Doe", "13/29", "123", "62701", "Please enter the expiry date as MM/YY."},
                {"4111111111111111", "Jane Doe", "12/29", "12", "62701", "Please enter the card's 3 or 4 digit security code."},
                {"4111111111111111", "Jane Doe", "12/29", "123", "627", "Please enter a valid 5 digit billing zip."},
                {"4111111111111111", "Jane Doe", "12/29", "123", "62701", "Please enter the billing address, city and state."}};
        for (String[] c : cases) {
            // A new card screen for each row, so one row's text and dialog do not carry into the
            // next.
            PaymentInfoActivity info = Robolectric.buildActivity(PaymentInfoActivity.class).setup().get();
            assertTrue(info.findViewById(R.id.editText_zip).isShown() && info.findViewById(R.id.editText_city).isShown());
            fill(info, CARD, c);
            info.findViewById(R.id.button_save_card).performClick();
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertEquals(c[5], dialog.getContentView().getText().toString());
            // Each screen shows the message in a dialog of its own
            assertSame(info, dialog.getBuilder().getContext());
            // A refused save leaves the card screen open.
            assertFalse(info.isFinishing());
        }
    }

    @Test
    public void profileUpdatedAndEmptyNameRefused() throws Exception {
        // The profile screen is reached through the settings sheet and must show the email that
        // signIn stored.
        final UpdateProfileActivity profile = (UpdateProfileActivity) fromSettings(R.id.button_update_account).get();
        assertEquals("demo@example.com", ((EditText) profile.findViewById(R.id.editText_email)).getText().toString());
        int[] ids = {R.id.editText_first_name, R.id.editText_last_name, R.id.editText_phone};
        // The blank first name is caught before any request is sent; phone is filled even though
        // it is not required.
        fill(profile, ids, "", "Smith", "555-0100");
        profile.findViewById(R.id.button_save_profile).performClick();
        assertEquals("Please enter your first name, last name and email.", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());

        fill(profile, ids, "Dana", "Smith", "555-0100");
        profile.findViewById(R.id.button_save_profile).performClick();
        // After the save, the map holds the server's reply: the new first name, the same userid,
        // and stored userDetails JSON that includes the phone.
        StandIn.waitFor(() -> profile.isFinishing());
        assertEquals("Dana", LoginActivity.userDetailDict.get("firstName"));
        assertEquals("5001", LoginActivity.userDetailDict.get("userid"));
        assertTrue(profile.getSharedPreferences("UserInfo", 0).getString("userDetails", "").contains("\"phone\":\"555-0100\""));
    }

    @Test
    public void contactUsStartsAMailToSupport() throws Exception {
        OrderNowActivity orderNow = tapInSettings(R.id.button_contact_us);
        // The mail intent is wrapped in the started intent under EXTRA_INTENT, the shape a chooser
        // intent has.
        Intent mail = shadowOf(orderNow).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("support@mobile-orders.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void signOutReturnsToTheSignInForm() throws Exception {
        // logged_in is set true first. Because getBoolean below defaults to true, sign out must
        // store false for the check to pass.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", 0).edit().putBoolean("logged_in", true).commit();
        ActivityController<?> login = fromSettings(R.id.button_sign_out);
        // With CLEAR_TASK on the sign-in intent, the earlier screens are removed from the task.
        assertTrue((login.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(login.get().getSharedPreferences("UserInfo", 0).getBoolean("logged_in", true));
        assertTrue(login.get().findViewById(R.id.button_sign_in).isShown());
        assertFalse(LoginActivity.globalLoggedIn);
        assertNull(LoginActivity.userDetailDict.get("userid"));
    }
}
