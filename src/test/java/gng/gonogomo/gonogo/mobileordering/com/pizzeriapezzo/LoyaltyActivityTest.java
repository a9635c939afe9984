/*
 * Exercises the loyalty screens reached from the hub: the balance, badge and rewards list of
 * LoyaltyActivity, and the voucher, offers, forgot-to-scan, transfer and member-code screens it
 * opens. Each flow signs in the demo user through OrderHistoryActivityTest.signInToHub and waits
 * on asynchronous loads with StandIn.waitFor. Balances are then checked in the static
 * LoginActivity.userDetailDict after MapsActivity.refreshUserDetailDict reloads it. Tests drive
 * the ActivityController by hand where the order of create, start, resume and restart matters.
 */
package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoyaltyActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    /** Signs in as the demo user and opens the loyalty screen from the hub, not yet resumed. */
    static ActivityController<LoyaltyActivity> openLoyalty() throws Exception {
        // The hub's two locations must be loaded before the loyalty button is used. The returned
        // controller's rewards list already holds its two rows.
        MapsActivity hub = OrderHistoryActivityTest.signInToHub("demo@example.com", "demo1234");
        StandIn.waitFor(() -> MapsActivity.locationData.size() == 2);
        hub.findViewById(R.id.button_loyalty).performClick();
        ActivityController<LoyaltyActivity> controller = Robolectric.buildActivity(LoyaltyActivity.class, shadowOf(hub).getNextStartedActivity()).create().start();
        final ListView list = controller.get().findViewById(R.id.lv_market_rewards);
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        return controller;
    }

    /**
     * Reads a TextView's text by id, so balances and labels are compared as strings.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void balanceBadgeAndRewardsShownAndAnUnaffordableRewardRefused() throws Exception {
        final LoyaltyActivity loyalty = openLoyalty().resume().visible().get();
        // The balance of 120 only arrives after resume. The badge then counts one new offer.
        StandIn.waitFor(() -> text(loyalty, R.id.textView_points_total).equals("120"));
        assertEquals("1", text(loyalty, R.id.badge_lbl));
        ListView list = loyalty.findViewById(R.id.lv_market_rewards);
        View pizza = list.getAdapter().getView(1, null, list);
        assertEquals("Free Large Pizza", ((TextView) pizza.findViewById(R.id.textView_loyalty_name)).getText().toString());
        // Row 1 costs more than 120 points. Its points text therefore takes the insufficient
        // colour, and clicking it gives the refusal alert without starting any screen.
        assertEquals(loyalty.getResources().getColor(R.color.loyaltyInsufficientPointsColor), ((TextView) pizza.findViewById(R.id.textView_loyalty_points)).getCurrentTextColor());
        list.performItemClick(pizza, 1, 0);
        assertEquals("You need more POINTS to redeem this reward.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(loyalty).getNextStartedActivity());
    }

    @Test
    public void rewardsHiddenOfflineAreShownWhenTheScreenRestartsOnline() throws Exception {
        ActivityController<LoyaltyActivity> controller = openLoyalty();
        ListView list = controller.get().findViewById(R.id.lv_market_rewards);
        ConnectivityManager connectivity = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With the active network removed, a restart hides the list. Restoring the saved network
        // and clearing the adapter means only a fresh load after the second restart can satisfy
        // the wait for a new adapter.
        ShadowConnectivityManager network = shadowOf(connectivity);
        network.setActiveNetworkInfo(null);
        controller.stop().restart();
        assertEquals(View.GONE, list.getVisibility());
        network.setActiveNetworkInfo(online);
        list.setAdapter(null);
        controller.stop().restart();
        StandIn.waitFor(() -> list.getAdapter() != null);
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void detailsWithoutAWalletShowNoPointsWhenTheRefreshFails() throws Exception {
        MapsActivity hub = OrderHistoryActivityTest.signInToHub("demo@example.com", "demo1234");
        hub.findViewById(R.id.button_loyalty).performClick();
        // With the wallet removed and the backend stopped before setup, the balance refresh fails,
        // so once loading ends the total shows 0.
        LoginActivity.userDetailDict.remove("wallet");
        standIn.backend.stop();
        LoyaltyActivity loyalty = Robolectric.buildActivity(LoyaltyActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        StandIn.waitFor(() -> !StandIn.loading(loyalty));
        assertEquals("0", text(loyalty, R.id.textView_points_total));
    }

    @Test
    public void aVoucherIsRedeemedAndTheBalanceLowered() throws Exception {
        // Before the refresh answers, the rows are judged by the cached wallet (120).
        ActivityController<LoyaltyActivity> controller = openLoyalty();
        final LoyaltyActivity loyalty = controller.get();
        ListView list = loyalty.findViewById(R.id.lv_market_rewards);
        // Row 0 is covered by the cached 120 points, so clicking it opens the voucher screen for
        // its item and its cost of 50.
        list.performItemClick(null, 0, 0);
        final VoucherActivity voucher = OrderingTest.next(loyalty, VoucherActivity.class);
        assertEquals("Free Soda", text(voucher, R.id.textView_voucher_item));
        assertEquals("50 POINTS", text(voucher, R.id.textView_voucher_cost));
        voucher.findViewById(R.id.button_redeem).performClick();
        StandIn.waitFor(() -> voucher.isFinishing());
        // Resuming after the voucher closes reloads the balance: 120 less 50 gives 70.
        controller.resume();
        StandIn.waitFor(() -> text(loyalty, R.id.textView_points_total).equals("70"));
    }

    @Test
    public void offersAreShownAndSeeingThemClearsTheBadge() throws Exception {
        ActivityController<LoyaltyActivity> controller = openLoyalty().resume();
        final LoyaltyActivity loyalty = controller.get();
        StandIn.waitFor(() -> text(loyalty, R.id.textView_points_total).equals("120"));
        // One unseen offer makes the badge visible. Opening the offers screen marks it seen, so
        // the next pause and resume make the badge invisible.
        assertEquals(View.VISIBLE, loyalty.findViewById(R.id.badge_lbl).getVisibility());
        loyalty.findViewById(R.id.button_rewards).performClick();
        RewardsActivity rewards = OrderingTest.next(loyalty, RewardsActivity.class);
        final ListView offers = rewards.findViewById(R.id.lv_offers);
        StandIn.waitFor(() -> offers.getAdapter() != null);
        assertEquals("Free Garlic Knots", ((Map<?, ?>) offers.getAdapter().getItem(0)).get("title"));
        controller.pause().resume();
        StandIn.waitFor(() -> loyalty.findViewById(R.id.badge_lbl).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void forgotToScanAddsPointsAndRefusesEmptyFieldsAndAReusedReceipt() throws Exception {
        LoyaltyActivity loyalty = openLoyalty().get();
        // The options menu item opens the claim screen, which lists the two businesses loaded
        // earlier.
        shadowOf(loyalty).clickMenuItem(R.id.forgot_to_scan);
        final ForgotToScanActivity claim = OrderingTest.next(loyalty, ForgotToScanActivity.class);
        assertEquals(2, ForgotToScanActivity.businessArray.size());
        ((EditText) claim.findViewById(R.id.editText_visit_date)).setText("05/01/2024");
        ((EditText) claim.findViewById(R.id.editText_amount)).setText("25.50");
        // The receipt number is still blank, so the claim is refused with an alert before any
        // request is sent.
        claim.findViewById(R.id.button_submit).performClick();
        assertEquals("Please fill in every field.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ((EditText) claim.findViewById(R.id.editText_receipt_num)).setText("R-1");
        claim.findViewById(R.id.button_submit).performClick();
        // The accepted claim raises the reloaded wallet from 120 to 145.
        StandIn.waitFor(() -> claim.isFinishing());
        refreshAndCheckWallet("145");

        // A new claim screen resends receipt R-1. The refusal alert comes after the request, and
        // the screen stays open.
        ShadowAlertDialog.reset();
        final ForgotToScanActivity again = Robolectric.buildActivity(ForgotToScanActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.editText_visit_date)).setText("05/01/2024");
        ((EditText) again.findViewById(R.id.editText_amount)).setText("25.50");
        ((EditText) again.findViewById(R.id.editText_receipt_num)).setText("R-1");
        again.findViewById(R.id.button_submit).performClick();
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("That receipt was already claimed.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(again.isFinishing());
    }

    @Test
    public void pointsAreTransferredToAnotherMember() throws Exception {
        LoyaltyActivity loyalty = openLoyalty().get();
        loyalty.findViewById(R.id.btn_balance_transfer).performClick();
        final BalanceTransferActivity transfer = OrderingTest.next(loyalty, BalanceTransferActivity.class);
        ((EditText) transfer.findViewById(R.id.editText_to_email)).setText("friend@example.com");
        ((EditText) transfer.findViewById(R.id.editText_points)).setText("30");
        // Sending 30 points lowers the reloaded wallet from 120 to 90.
        transfer.findViewById(R.id.button_transfer).performClick();
        StandIn.waitFor(() -> transfer.isFinishing());
        refreshAndCheckWallet("90");
    }

    @Test
    public void theMemberCodeIsShownForTheTill() throws Exception {
        LoyaltyActivity loyalty = openLoyalty().get();
        // Both the label and the QR code decoded from the shown bitmap must equal the user id
        // 5001.
        loyalty.findViewById(R.id.button_earn).performClick();
        ScanViewActivity scan = OrderingTest.next(loyalty, ScanViewActivity.class);
        assertEquals("5001", text(scan, R.id.textView_qr_code_label));
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) scan.findViewById(R.id.imageView_qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // The pixels are copied row by row into one array. ZXing's luminance source and hybrid
        // binarizer turn it into the binary image the QR reader decodes.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        assertEquals("5001", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }

    /**
     * A one-element array lets the callback lambda store its result, with null meaning the
     * callback has not run yet. The wallet is read only after the callback runs, whatever it
     * reports.
     */
    static void refreshAndCheckWallet(String wallet) throws Exception {
        final Boolean[] done = {null};
        MapsActivity.refreshUserDetailDict(success -> done[0] = success);
        StandIn.waitFor(() -> done[0] != null);
        assertEquals(wallet, LoginActivity.userDetailDict.get("wallet"));
    }
}
