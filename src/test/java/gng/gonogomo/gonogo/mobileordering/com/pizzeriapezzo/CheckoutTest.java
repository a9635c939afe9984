/*
 * End-to-end Robolectric tests of the checkout screen. reset clears the statics the flow reads,
 * reusing OrderingTest's reset, so the basket, order type, time, tender and history start empty.
 * checkout signs in, opens the menu at index 0, waits for its upsell list, adds the item at index
 * 1, opens the basket, declines the upsell and returns the SummaryAndPayActivity that follows. The
 * first test adds a note, picks an order type, time and tender, places the order and then finds it
 * in the history. The second checks the refusals for a missing type and for an empty basket.
 */
package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Before
    public void reset() {
        // OrderingTest's reset runs on a new instance; the lines after it clear what the checkout
        // flow adds on top of ordering.
        new OrderingTest().reset();
        MapsActivity.finalOrderArray.clear();
        OrderTypeActivity.selectedOrderType = new CustomObjects.CustomOrderType();
        OrderTypeActivity.futureCalendar.clear();
        SummaryAndPayActivity.selectedCustomTender = new CustomObjects.CustomTender();
        OrderHistoryActivity.orderHistoryArray.clear();
    }

    /** Signed in, with a Pepperoni Pizza from the Downtown menu in the basket, at checkout. */
    static SummaryAndPayActivity checkout() throws Exception {
        OrderHistoryActivityTest.signInToHub("demo@example.com", "demo1234");
        SelectFoodActivity food = OrderingTest.openMenu(0);
        // The upsell list must have arrived before the basket is opened, because the basket step
        // shows the upsell whose negative button is pressed next.
        StandIn.waitFor(() -> MapsActivity.upsellArray.size() == 1);
        OrderingTest.chooseItem(food, 1).findViewById(R.id.button_add_to_order).performClick();
        OrderingTest.tapBasket(food);
        food.findViewById(R.id.upsell_neg_btn).performClick();
        return OrderingTest.next(food, SummaryAndPayActivity.class);
    }

    static String text(SummaryAndPayActivity pay, int id) {
        return ((TextView) pay.findViewById(id)).getText().toString();
    }

    @Test
    public void orderPlacedFromTheMenuIsInTheHistoryAndEarnsPoints() throws Exception {
        SummaryAndPayActivity pay = checkout();
        ListView lines = pay.findViewById(R.id.lV_summary_and_pay);
        // The note button on the first line opens NotesActivity; the note must later show up in
        // the order history.
        lines.getAdapter().getView(0, null, lines).findViewById(R.id.button_add_note).performClick();
        NotesActivity notes = OrderingTest.next(pay, NotesActivity.class);
        ((EditText) notes.findViewById(R.id.editText_notes)).setText("Extra crispy");
        notes.findViewById(R.id.button_addNote).performClick();

        // All five order types must be loaded before the type button is used.
        StandIn.waitFor(() -> OrderTypeActivity.orderTypeArray.size() == 5);
        pay.findViewById(R.id.button_order_type).performClick();
        // The type at index 0 leads to the time screen, and the payment screen then labels the
        // type "Pickup".
        OrderTimeActivity time = OrderTypeTimeTest.choose(OrderingTest.next(pay, OrderTypeActivity.class), 0, OrderTimeActivity.class);
        OrderTypeTimeTest.firstSlot(time);
        OrderTypeTimeTest.chooseSlot(time, 1, 2);
        time.findViewById(R.id.btn_confirm_time_submit).performClick();
        SummaryAndPayActivity back = OrderingTest.next(time, SummaryAndPayActivity.class);
        assertEquals("Pickup", text(back, R.id.button_order_type));
        // Earlier alerts are cleared, so the wait below can only end on the list that the payment
        // button opens.
        ShadowAlertDialog.reset();
        back.findViewById(R.id.button_payment).performClick();
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Item 0 of that list is the credit card tender.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("Credit Card", text(back, R.id.button_payment));

        back.findViewById(R.id.button_place_order).performClick();
        // An emptied basket marks that the order has been placed.
        StandIn.waitFor(() -> MapsActivity.finalOrderArray.isEmpty());
        assertEquals("Your order #7001 has been placed. We will have it ready at the counter.\n\nYou earned 14 POINTS.", OrderingTest.alertMessage());
        assertEquals("134", LoginActivity.userDetailDict.get("wallet"));
        // The next order's time screen starts again on the first slot.
        assertEquals(0, OrderTimeActivity.dayColIdx + OrderTimeActivity.timeColIdx);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> back.isFinishing());
        // OK finishes checkout and leads to the hub, from which the history is opened; both the
        // item and its note must appear there.
        Activity history = OrderHistoryActivityTest.open(OrderingTest.next(back, MapsActivity.class), R.id.button_order_history);
        StandIn.waitFor(() -> OrderHistoryActivityTest.texts(history.findViewById(R.id.recycler_view)).contains("Pepperoni Pizza"));
        assertTrue(OrderHistoryActivityTest.texts(history.findViewById(R.id.recycler_view)).contains("Extra crispy"));
    }

    @Test
    public void orderWithoutATypeOrWithAnEmptyBasketIsRefused() throws Exception {
        SummaryAndPayActivity pay = checkout();
        ListView lines = pay.findViewById(R.id.lV_summary_and_pay);
        // The line shows its Thin modifier, and with no type or tender chosen yet the subtotal and
        // total are equal.
        assertEquals("Thin", ((TextView) lines.getAdapter().getView(0, null, lines).findViewById(R.id.textView_item_modifiers)).getText().toString());
        assertEquals("Subtotal: $14.00\nTotal: $14.00", text(pay, R.id.textView_total));
        // Before a tender is picked, the payment button shows Constants.sAndpPaymentsLblTitle.
        assertEquals(Constants.sAndpPaymentsLblTitle, text(pay, R.id.button_payment));
        pay.findViewById(R.id.button_place_order).performClick();
        // With neither type nor tender chosen, the type message is the one shown.
        assertEquals("Please choose an order type.", OrderingTest.alertMessage());

        lines.getOnItemLongClickListener().onItemLongClick(lines, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> MapsActivity.finalOrderArray.isEmpty());
        assertEquals("Subtotal: $0.00\nTotal: $0.00", text(pay, R.id.textView_total));
        // The empty basket is refused with Constants.emptyCartMessage even though the type is
        // still missing, so the basket check runs before the type check.
        pay.findViewById(R.id.button_place_order).performClick();
        assertEquals(Constants.emptyCartMessage, OrderingTest.alertMessage());
    }
}
