/*
 * Walks the order-type, delivery-info and order-time screens against the backend data. It covers
 * choosing open and closed order types, zip lookup and delivery-zone checks, time slots and a
 * lockout that delays the first slot, curbside vehicles, and a courier estimate that sets the
 * delivery time. The screens share static state in OrderTypeActivity, DeliveryInfoActivity,
 * OrderTimeActivity and MapsActivity, which reset restores before each test. orderTypes is the
 * common entry point: it reaches the type list through the menu's up button and the time screen's
 * error alert.
 */
package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderTypeTimeTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Before
    public void reset() {
        new OrderingTest().reset();
        OrderTypeActivity.selectedOrderType = new CustomObjects.CustomOrderType();
        MapsActivity.maxLockoutPeriod = new CustomObjects.LockOutPeriod();
        LoginActivity.globalLoggedIn = false;
        DeliveryInfoActivity.vehicleArray.clear();
        DeliveryInfoActivity.streetAddressArray.clear();
        DeliveryInfoActivity.deliveryFee = 0.0;
        OrderTimeActivity.estimateStr = "";
    }

    /** From the menu: its up button opens the time screen, which without an order type opens the order types. */
    static OrderTypeActivity orderTypes() throws Exception {
        // Five order types must be loaded first. With no type chosen, the time screen raises an
        // alert starting Something went wrong, and its positive button opens the order types once
        // the main looper idles.
        SelectFoodActivity food = OrderingTest.openMenu(0);
        StandIn.waitFor(() -> OrderTypeActivity.orderTypeArray.size() == 5);
        shadowOf(food).clickMenuItem(android.R.id.home);
        OrderTimeActivity time = OrderingTest.next(food, OrderTimeActivity.class);
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && OrderingTest.alertMessage().startsWith("Something went wrong"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return OrderingTest.next(time, OrderTypeActivity.class);
    }

    static <T extends android.app.Activity> T choose(OrderTypeActivity types, int position, Class<T> screen) throws Exception {
        // The next screen starts asynchronously, so the wait only peeks, leaving the intent for
        // OrderingTest.next to take.
        shadowOf((ListView) types.findViewById(R.id.lV_order_type)).performItemClick(position);
        StandIn.waitFor(() -> shadowOf(types).peekNextStartedActivity() != null);
        return OrderingTest.next(types, screen);
    }

    static Date firstSlot(OrderTimeActivity time) throws Exception {
        // The ASAP button reads Calculating... until the slots exist. The first slot of the first
        // day in futureCalendar is then returned.
        StandIn.waitFor(() -> !((Button) time.findViewById(R.id.btn_asap_time)).getText().toString().equals("Calculating..."));
        return OrderTypeActivity.futureCalendar.get(0).getAvailableTimes().get(0).getDateObj();
    }

    /** Chooses a later time; from the second day on, every slot stands whatever the hour of the run. */
    static void chooseSlot(OrderTimeActivity time, int day, int slot) {
        // The spinner listeners are called directly with the day and slot positions, as a user's
        // selection would trigger them, before saving.
        time.findViewById(R.id.btn_future_time).performClick();
        Spinner days = time.findViewById(R.id.pickup_day_button);
        days.getOnItemSelectedListener().onItemSelected(days, null, day, 0);
        Spinner times = time.findViewById(R.id.pickup_time_button);
        times.getOnItemSelectedListener().onItemSelected(times, null, slot, 0);
        time.findViewById(R.id.btn_save_pickup).performClick();
    }

    @Test
    public void openOrderTypeChosenAndAClosedOneRefused() throws Exception {
        OrderTypeActivity types = orderTypes();
        assertEquals(5, ((ListView) types.findViewById(R.id.lV_order_type)).getAdapter().getCount());
        // Position 4 is closed: it gives the unavailable alert, starts nothing and leaves the
        // selection unchanged. Position 0 then selects Pickup.
        shadowOf((ListView) types.findViewById(R.id.lV_order_type)).performItemClick(4);
        assertEquals("The Dine In order type is currently unavailable. Please select an eligible order type from the list.", OrderingTest.alertMessage());
        assertNull(shadowOf(types).peekNextStartedActivity());
        assertNotEquals("Dine In", OrderTypeActivity.selectedOrderType.getDispName());
        choose(types, 0, OrderTimeActivity.class);
        assertEquals("Pickup", OrderTypeActivity.selectedOrderType.getDispName());
    }

    /** A device whose geocoder service is missing, as the app's fallback expects. */
    @Implements(Geocoder.class)
    public static class NoDeviceGeocoder {
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) throws IOException {
            throw new IOException("Service not Available");
        }
    }

    /** Adds an address with its street and zip; the zip lookup must fill the city. */
    static void addAddress(DeliveryInfoActivity delivery, String street, String zip, String city) throws Exception {
        shadowOf(delivery).clickMenuItem(R.id.add_address);
        ((EditText) delivery.findViewById(R.id.editText_delivery_address)).setText(street);
        EditText zipText = delivery.findViewById(R.id.editText_delivery_zip);
        zipText.setText(zip);
        // Calling the focus listener with false acts as the zip field losing focus, which starts
        // the city lookup. The wait holds until the city field shows the expected name.
        zipText.getOnFocusChangeListener().onFocusChange(zipText, false);
        StandIn.waitFor(() -> ((EditText) delivery.findViewById(R.id.editText_delivery_city)).getText().toString().equals(city));
        delivery.findViewById(R.id.button_delivery_save).performClick();
    }

    @Test
    @Config(shadows = NoDeviceGeocoder.class)
    public void zipLookedUpAndAddressInsideAZoneAcceptedWithItsFeeOutsideRefused() throws Exception {
        // Position 1 opens the address screen. The first address falls outside every zone. The
        // second gets a deliveryStr in MapsActivity.deliveryZone and a fee of 350.0, and lets
        // submit open the time screen.
        DeliveryInfoActivity delivery = choose(orderTypes(), 1, DeliveryInfoActivity.class);
        addAddress(delivery, "900 Far Rd", "62629", "Chatham");
        StandIn.waitFor(() -> OrderingTest.alertMessage().contains("outside of our delivery zones"));
        addAddress(delivery, "250 Elm St", "62701", "Springfield");
        StandIn.waitFor(() -> "250 Elm St\nSpringfield, IL 62701".equals(MapsActivity.deliveryZone.get("deliveryStr")));
        assertEquals(350.0, DeliveryInfoActivity.deliveryFee, 0);
        delivery.findViewById(R.id.btn_address_submit).performClick();
        assertEquals(OrderTimeActivity.class.getName(), shadowOf(delivery).getNextStartedActivity().getComponent().getClassName());
        // An address that cannot be found afterwards is neither placed where the last one was nor let through
        addAddress(delivery, "1 Nowhere Ln", "62701", "Springfield");
        // The fee lookup fails with an alert, and submit starts nothing, so the earlier accepted
        // address does not carry over.
        StandIn.waitFor(() -> OrderingTest.alertMessage().equals("We're having trouble determining the delivery fee."));
        delivery.findViewById(R.id.btn_address_submit).performClick();
        assertNull(shadowOf(delivery).getNextStartedActivity());
    }

    @Test
    public void timeSlotChosenThenALockedOutItemMovesTheFirstSlot() throws Exception {
        OrderTimeActivity time = choose(orderTypes(), 0, OrderTimeActivity.class);
        Date first = firstSlot(time);
        chooseSlot(time, 1, 2);
        Date chosen = OrderTypeActivity.futureCalendar.get(1).getAvailableTimes().get(2).getDateObj();
        assertEquals(chosen, DeliveryInfoActivity.selectedDate);
        // The slot at position 2 lies 10 minutes after the same day's slot 0 and becomes
        // DeliveryInfoActivity.selectedDate.
        assertEquals(OrderTypeActivity.futureCalendar.get(1).getAvailableTimes().get(0).getDateObj().getTime() + 10 * 60 * 1000, chosen.getTime());
        time.findViewById(R.id.btn_confirm_time_submit).performClick();

        SelectFoodActivity food = OrderingTest.next(time, SelectFoodActivity.class);
        final ListView list = food.findViewById(R.id.lV_select_food);
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        ((LinearLayout) ((HorizontalScrollView) food.findViewById(R.id.scrollView_food_type)).getChildAt(0)).getChildAt(1).performClick();
        OrderingTest.chooseItem(food, 1).findViewById(R.id.button_add_to_order).performClick();
        assertEquals("Caesar Salad", MapsActivity.maxLockoutPeriod.getItemName());
        shadowOf(food).clickMenuItem(android.R.id.home);
        // Back on a new time screen, the slots are rebuilt with the lockout applied.
        Date lockedFirst = firstSlot(OrderingTest.next(food, OrderTimeActivity.class));
        // 60 minutes later (slots keep the milliseconds of the moment they were built)
        assertTrue(lockedFirst.getTime() - first.getTime() > 59 * 60 * 1000);
    }

    @Test
    public void withNoSlotsTheDaysOfAnEarlierBuildAreNotOffered() throws Exception {
        // Slots are first built for Pickup. The selected type is then cleared and a new time
        // screen set up, which must show the error alert and offer no days, so the earlier build's
        // days are not reused.
        firstSlot(choose(orderTypes(), 0, OrderTimeActivity.class));
        OrderTypeActivity.selectedOrderType = new CustomObjects.CustomOrderType();
        OrderTimeActivity time = Robolectric.buildActivity(OrderTimeActivity.class).setup().get();
        StandIn.waitFor(() -> OrderingTest.alertMessage().startsWith("Something went wrong"));
        time.findViewById(R.id.btn_future_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((Spinner) time.findViewById(R.id.pickup_day_button)).getCount());
    }

    @Test
    public void vehiclesAddedWhenNoneWereSavedCanEachBeChosen() throws Exception {
        // Position 2 opens the curbside form. With nothing saved, two vehicles are added with the
        // same model and colour. Row 1's VehicleStr, made of colour, make and model, reaches the
        // time screen as the address_str extra.
        DeliveryInfoActivity curbside = choose(orderTypes(), 2, DeliveryInfoActivity.class);
        for (String make : new String[]{"Honda", "Ford"}) {
            shadowOf(curbside).clickMenuItem(R.id.add_address);
            ((EditText) curbside.findViewById(R.id.tF_curb_make)).setText(make);
            ((EditText) curbside.findViewById(R.id.tF_curb_model)).setText("Wagon");
            ((EditText) curbside.findViewById(R.id.tF_curb_color)).setText("Red");
            curbside.findViewById(R.id.btn_save_curb_info).performClick();
        }
        shadowOf((ListView) curbside.findViewById(R.id.lV_delivery_info)).performItemClick(1);
        assertEquals("Red Honda Wagon", DeliveryInfoActivity.currVehicle.get("VehicleStr"));
        curbside.findViewById(R.id.btn_address_submit).performClick();
        assertEquals("Red Honda Wagon", OrderingTest.next(curbside, OrderTimeActivity.class).getIntent().getStringExtra("address_str"));
    }

    @Test
    public void savedVehiclesAreTheSignedInUsers() throws Exception {
        OrderHistoryActivityTest.signInToHub("demo@example.com", "demo1234");
        choose(orderTypes(), 2, DeliveryInfoActivity.class);
        // The demo user's saved vehicle is loaded. After the selection is cleared and the user
        // signs out, the other account's vehicle list is empty, so vehicles are not kept from the
        // previous user.
        assertEquals("Civic", DeliveryInfoActivity.vehicleArray.get(0).get("cp_model"));
        OrderTypeActivity.selectedOrderType = new CustomObjects.CustomOrderType(); // as a placed order leaves it
        AccountTest.fromSettings(R.id.button_sign_out);
        OrderHistoryActivityTest.signInToHub("friend@example.com", "friend1234");
        choose(orderTypes(), 2, DeliveryInfoActivity.class);
        assertTrue(DeliveryInfoActivity.vehicleArray.isEmpty());
    }

    @Test
    @Config(shadows = NoDeviceGeocoder.class)
    public void doorDashEstimateFromTheStandInBecomesTheDeliveryTime() throws Exception {
        // Position 3 opens an address screen. The clock is read after submitting, just before the
        // time screen builds its slots, so the estimate is measured from that moment.
        DeliveryInfoActivity doorDash = choose(orderTypes(), 3, DeliveryInfoActivity.class);
        addAddress(doorDash, "250 Elm St", "62701", "Springfield");
        doorDash.findViewById(R.id.btn_address_submit).performClick();
        long asked = System.currentTimeMillis();
        firstSlot(OrderingTest.next(doorDash, OrderTimeActivity.class));
        // 15 minutes' prep, 11 minutes' drive (0.5 km), rounded up to 5 minutes
        long minutes = (DeliveryInfoActivity.selectedDate.getTime() - asked) / 60000;
        // The range 25 to 31 allows for the seconds lost or gained around the computed minutes,
        // and minute % 5 checks the rounding. estimateStr must be filled.
        assertTrue(minutes >= 25 && minutes <= 31 && DeliveryInfoActivity.selectedDate.getMinutes() % 5 == 0);
        assertTrue(!OrderTimeActivity.estimateStr.equals(""));
    }
}
