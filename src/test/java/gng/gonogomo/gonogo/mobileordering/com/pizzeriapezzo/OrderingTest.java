/*
 * Robolectric tests walk the in-app ordering flow: from the map hub's Order Now button to the
 * business list, a location, its menu, an item's options, the note screen and the basket. The
 * StandIn rule serves the backend for each test, and waitFor pumps the main looper until the
 * asynchronous answers have reached the screens. The activities share their data through static
 * fields, such as the order details, the network constants, the upsell list and the basket, so
 * reset() clears some of these before each test. The helpers chain in the flow's order: orderNow,
 * then openMenu, then chooseItem, then tapOption. Each one uses next(), which builds whichever
 * screen the previous screen last started, so each helper must follow the click that starts its
 * screen.
 */
package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.view.menu.MenuBuilder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderingTest {
    /**
     * Before each test StandIn starts the seeded backend on a free loopback port and sets
     * webservice.base to its address. After each test it waits for the app's background tasks to
     * drain and then stops the backend.
     */
    @Rule
    public StandIn standIn = new StandIn();

    @Before
    public void reset() {
        // The activities' static fields outlive a test, so these are reset to keep one test's
        // upsells, current location or category from reaching the next test.
        MapsActivity.upsellArray.clear();
        OrderTypeActivity.currLocation = new HashMap<>();
        SelectFoodActivity.catIdx = 0;
        SelectFoodActivity.confirmLocationShown = true;
        // Fine location is granted on the shadow application before any activity is built, so
        // every permission check the screens make sees it as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Starts the screen the given one last started, checking it is the expected one. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity removes and returns the oldest start this activity recorded, or
        // null if it started none. With null, the next line throws rather than failing the
        // assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built from the very intent that was started, so its extras reach onCreate.
        // setup() takes it through create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static OrderNowActivity orderNow() throws Exception {
        // Each call builds a new hub, so a test that opens a second menu walks the whole flow
        // again from a fresh MapsActivity.
        MapsActivity hub = Robolectric.buildActivity(MapsActivity.class).setup().get();
        hub.findViewById(R.id.button_order_now).performClick();
        OrderNowActivity now = next(hub, OrderNowActivity.class);
        final ListView list = now.findViewById(R.id.lV_order_now);
        // The business list loads asynchronously, so this waits until the adapter exists and holds
        // exactly one row before tapping row 0. Any other count fails after waitFor's 500 rounds
        // of 20 ms sleeps, about 10 s plus looper time.
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);
        // The returned screen's started-activity queue now holds the location picker, ready for
        // the caller's next().
        return now;
    }

    /** From Order Now to the menu of the location at index idx, loaded. */
    static SelectFoodActivity openMenu(int idx) throws Exception {
        // idx is a row of the location list in its shown order. Per the tests, row 0 has ntwkid
        // 101 and row 1 has 102.
        SelectLocationActivity locations = next(orderNow(), SelectLocationActivity.class);
        shadowOf((ListView) locations.findViewById(R.id.lV_select_location)).performItemClick(idx);
        SelectFoodActivity food = next(locations, SelectFoodActivity.class);
        final ListView list = food.findViewById(R.id.lV_select_food);
        // This waits only for a non-empty menu. Upsells load separately and may still be arriving
        // when it returns, which is why tests that need them wait on upsellArray themselves.
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return food;
    }

    static SelectOptionsActivity chooseItem(SelectFoodActivity food, int position) {
        ListView list = food.findViewById(R.id.lV_select_food);
        // position counts rows of the category being shown. In the first category, row 1 is the
        // Pepperoni Pizza the option tests use.
        shadowOf(list).performItemClick(position);
        return next(food, SelectOptionsActivity.class);
    }

    /**
     * flatPosition counts group headers and shown children together. In the tests, 1 and 2 are the
     * first two Crust modifiers, so the Crust header, expanded, is at 0.
     */
    static void tapOption(SelectOptionsActivity options, int flatPosition) {
        ((ExpandableListView) options.findViewById(R.id.expandableListView_options)).performItemClick(null, flatPosition, 0);
    }

    /** Prepares the basket menu as the action bar does, taps it and returns the menu. */
    static MenuBuilder tapBasket(SelectFoodActivity food) {
        // A MenuBuilder takes the action bar's place. The calls run in the order Android uses for
        // a real menu (create, prepare, select), so the basket icon is already set when the tap is
        // handled.
        MenuBuilder menu = new MenuBuilder(food);
        food.onCreateOptionsMenu(menu);
        food.onPrepareOptionsMenu(menu);
        food.onOptionsItemSelected(menu.findItem(R.id.foodbasket));
        return menu;
    }

    static String alertMessage() {
        // This reads the newest AlertDialog shown in the test, and an older dialog is ignored. If
        // none was shown, getLatestAlertDialog gives null and this throws.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void businessesListedAndOneWithTwoLocationsChosen() throws Exception {
        OrderNowActivity now = orderNow();
        // orderDetailDict holds the tapped business. The numeric fields of its first location are
        // compared as strings.
        assertEquals("Example Eatery", MapsActivity.orderDetailDict.get("businessname"));
        HashMap<String, Object> location = ((ArrayList<HashMap<String, Object>>) MapsActivity.orderDetailDict.get("locations")).get(0);
        assertEquals("15", location.get("prepTime"));
        assertEquals("60", location.get("delRangeWidth"));
        next(now, SelectLocationActivity.class);
    }

    @Test
    public void locationChosenOpensItsMenuWithItsConstantsAndUpsells() throws Exception {
        openMenu(1);
        // locationIdx, currLocation and the network constants all follow the tapped row. Upsells
        // arrive after the menu, so the last check waits rather than asserting at once.
        assertEquals(1, (int) SelectFoodActivity.locationIdx);
        assertEquals("102", OrderTypeActivity.currLocation.get("ntwkid"));
        assertEquals("true", MapsActivity.ntwkConstants.get("confirmLocation"));
        StandIn.waitFor(() -> MapsActivity.upsellArray.size() == 1);
    }

    @Test
    public void menuShowsCategoriesAndAPriceLevelOpensTheItemAtThatLevel() throws Exception {
        SelectFoodActivity food = openMenu(0);
        // The category bar's only child is a LinearLayout with one view per category. Tapping
        // index 1 sets catIdx and refills the list with that category's two items.
        LinearLayout categories = (LinearLayout) ((HorizontalScrollView) food.findViewById(R.id.scrollView_food_type)).getChildAt(0);
        assertEquals(3, categories.getChildCount());
        categories.getChildAt(1).performClick();
        assertEquals(1, (int) SelectFoodActivity.catIdx);
        ListView list = food.findViewById(R.id.lV_select_food);
        assertEquals(2, list.getAdapter().getCount());
        categories.getChildAt(0).performClick();
        // getView(0, null, list) builds a fresh row for the first item of category 0, and its
        // third price button is the Large level. Prices are held in cents: $16.00 shows as the
        // button text and becomes price_per_unit 1600.0, and the name gains the LG suffix.
        Button large = list.getAdapter().getView(0, null, list).findViewById(R.id.button_price_level3);
        assertEquals("Large\n$16.00", large.getText().toString());
        large.performClick();
        SelectOptionsActivity options = next(food, SelectOptionsActivity.class);
        assertEquals("Margherita Pizza - LG", SelectOptionsActivity.currMenuItem.getCleanName());
        assertEquals(1600.0, SelectOptionsActivity.currMenuItem.getPrice_per_unit(), 0);
        assertEquals(2, ((ExpandableListView) options.findViewById(R.id.expandableListView_options)).getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void itemWithoutItsRequiredOptionIsRefusedThenAddedWithANote() throws Exception {
        SelectFoodActivity food = openMenu(0);
        SelectOptionsActivity options = chooseItem(food, 1);
        // Turning the default crust off leaves the required Crust set empty, so Add to Order
        // raises an alert naming the set and adds nothing to finalOrderArray.
        tapOption(options, 1);   // the default crust, Thin, turned off
        options.findViewById(R.id.button_add_to_order).performClick();
        assertEquals("Please make a selection for Crust.", alertMessage());
        assertEquals(0, MapsActivity.finalOrderArray.size());

        // Choosing the second crust satisfies the set. The note is written on NotesActivity before
        // the item is added.
        tapOption(options, 2);   // Hand Tossed
        options.findViewById(R.id.button_item_note).performClick();
        NotesActivity notes = next(options, NotesActivity.class);
        ((EditText) notes.findViewById(R.id.editText_notes)).setText("Well done");
        notes.findViewById(R.id.button_addNote).performClick();
        options.findViewById(R.id.button_add_to_order).performClick();
        // A successful add finishes the options screen and appends a one-item line to
        // finalOrderArray.
        assertTrue(options.isFinishing());
        CustomObjects.MenuItem added = MapsActivity.finalOrderArray.get(0).get(0);
        assertEquals("Pepperoni Pizza", added.getCleanName());
        // The comment is the note followed by each change to a default, every part ending in a
        // hyphen: "Well done", then "NO Thin" because the default crust was turned off.
        assertEquals("Well done-NO Thin-", added.getComment());
        // In the added item, modifier index 1, the second crust, is the one selected.
        assertTrue(added.getOption_sets().get(0).getModifier_group().getModifiers().get(1).getSelected());
        // The menu's own entry keeps its default.
        assertTrue(SelectFoodActivity.selectedItem.getOption_sets().get(0).getModifier_group().getModifiers().get(0).getSelected());

        MenuBuilder menu = tapBasket(food);
        // getCreatedFromResId tells which drawable resource the prepared basket icon was loaded
        // from after the add.
        assertEquals(R.drawable.lunch_bag_icon_1, shadowOf(menu.findItem(R.id.foodbasket).getIcon()).getCreatedFromResId());
    }

    @Test
    public void basketIsRefusedEmptyOffersItsUpsellOnceAndOutOfStockItemsAreRefused() throws Exception {
        SelectFoodActivity food = openMenu(0);
        // This waits for location 0's upsell before the basket is touched, so the offer later in
        // the test exists.
        StandIn.waitFor(() -> MapsActivity.upsellArray.size() == 1);
        tapBasket(food);
        assertEquals("Your cart is empty. Add something tasty!", alertMessage());
        LinearLayout categories = (LinearLayout) ((HorizontalScrollView) food.findViewById(R.id.scrollView_food_type)).getChildAt(0);
        // Category 2 has an out-of-stock item at row 1. Tapping it shows an alert instead of the
        // options.
        categories.getChildAt(2).performClick();
        shadowOf((ListView) food.findViewById(R.id.lV_select_food)).performItemClick(1);
        assertEquals("Item currently out of stock. Please check back later.", alertMessage());

        categories.getChildAt(0).performClick();
        // The first category's row 1 is added at once with its default options, which satisfy its
        // required set.
        chooseItem(food, 1).findViewById(R.id.button_add_to_order).performClick();
        tapBasket(food);
        // The first basket tap with a line in it shows the upsell view. Accepting the offer opens
        // the upsold item's options and moves catIdx to that item's category, 2.
        assertEquals(View.VISIBLE, food.findViewById(R.id.upsell_view).getVisibility());
        food.findViewById(R.id.upsell_pos_btn).performClick();
        next(food, SelectOptionsActivity.class);
        assertEquals("Soda", SelectOptionsActivity.currMenuItem.getCleanName());
        assertEquals(2, (int) SelectFoodActivity.catIdx);
        tapBasket(food);
        // The upsell was already presented, so this basket tap goes on to SummaryAndPayActivity.
        // It is checked by class name only, without building that screen.
        assertEquals(SummaryAndPayActivity.class.getName(), shadowOf(food).getNextStartedActivity().getComponent().getClassName());

        // Another location brings its own upsells, not yet offered.
        openMenu(1);
        // reset() does not run again within a test, so this checks that the second location's
        // upsells replace the first list: one entry, not yet presented.
        StandIn.waitFor(() -> MapsActivity.upsellArray.size() == 1 && !MapsActivity.upsellArray.get(0).getPresented());
    }

    @Test
    public void loadingEndsWhenTheBackendStopsAnswering() throws Exception {
        SelectLocationActivity locations = next(orderNow(), SelectLocationActivity.class);
        shadowOf((ListView) locations.findViewById(R.id.lV_select_location)).performItemClick(0);
        // The backend stops after the location is tapped but before the menu screen is built, so
        // the menu's requests cannot connect. StandIn.loading reads each screen's private mDialog
        // to see that the loading dialog was closed anyway.
        standIn.backend.stop();
        SelectFoodActivity food = next(locations, SelectFoodActivity.class);
        StandIn.waitFor(() -> !StandIn.loading(food));
        // A fresh OrderNowActivity is built outside the flow to check that its own failed load
        // also ends its dialog.
        OrderNowActivity now = Robolectric.buildActivity(OrderNowActivity.class).setup().get();
        StandIn.waitFor(() -> !StandIn.loading(now));
    }

    @Test
    public void colourSettingsSentAsTheTextNullKeepTheDefaults() throws Exception {
        SelectLocationActivity locations = next(orderNow(), SelectLocationActivity.class);
        // constantsDict maps an ntwkid to its settings. The entry is changed in that shared map
        // and restored in finally, so later tests in the same JVM see the seeded value.
        HashMap<String, Object> constants = (HashMap<String, Object>) MapsActivity.constantsDict.get("101");
        // new String gives an instance equal to the literal "null" but not the same object.
        Object base = constants.put("baseColor_app", new String("null"));
        try {
            shadowOf((ListView) locations.findViewById(R.id.lV_select_location)).performItemClick(0);
            next(locations, SelectFoodActivity.class);
            // The chosen location's constants are copied into ntwkConstants, which now hold the
            // text null for the base colour.
            assertEquals("null", MapsActivity.ntwkConstants.get("baseColor_app"));
            // Each screen that reads the colour is built with that text, and the test fails only
            // if building one throws. DeliveryInfoActivity needs a selected order type, and
            // NotesActivity needs a basket line at selPosition 0.
            OrderTypeActivity.selectedOrderType = new CustomObjects.CustomOrderType();
            Robolectric.buildActivity(DeliveryInfoActivity.class).setup();
            MapsActivity.finalOrderArray.add(new ArrayList<>(Arrays.asList(new CustomObjects.MenuItem())));
            Robolectric.buildActivity(NotesActivity.class, new Intent().putExtra("selPosition", 0)).setup();
        } finally {
            constants.put("baseColor_app", base);
            // Once the original value is back, ntwkConstants is set again from location 101, so
            // the text null does not reach the next test.
            MapsActivity.setNtwkConstants("101");
        }
    }

    @Test
    public void savedPriceLevelsOfSeveralModifiersAreEachShown() throws Exception {
        SelectOptionsActivity options = chooseItem(openMenu(0), 1);
        ArrayList<CustomObjects.OptionSet> sets = SelectOptionsActivity.currMenuItem.getOption_sets();
        List<CustomObjects.Modifier> crusts = sets.get(0).getModifier_group().getModifiers().subList(0, 2);
        // Both crusts get the levels None, Small and Large, with Large saved as their choice. The
        // adapter is then built directly on the item's option sets.
        for (CustomObjects.Modifier crust : crusts) {
            crust.setHasPriceLevels(true);
            crust.setPlName("Large");
            crust.setPrice_levels(new ArrayList<>());
            for (String name : new String[]{"None", "Small", "Large"}) {
                CustomObjects.PriceLevel level = new CustomObjects.PriceLevel();
                level.setName(name);
                level.setPlName(name);
                level.setPrice_per_unit(0.0);
                crust.getPrice_levels().add(level);
            }
        }
        SelectOptionsExpandableListAdapter adapter = new SelectOptionsExpandableListAdapter(options, Arrays.asList("Crust", "Extra Toppings"), sets);
        for (int i = 0; i < 2; i++) {
            // Building each crust's row reads its saved level name and sets its quantity to that
            // level's index. Large is third, index 2, so both crusts, not only the first, must end
            // at 2.
            adapter.getChildView(0, i, false, null, null);
            assertEquals(2, (int) crusts.get(i).getQuantity());
        }
    }

    @Test
    public void anotherLocationsMenuOpensOnItsFirstCategory() throws Exception {
        SelectFoodActivity food = openMenu(0);
        ((LinearLayout) ((HorizontalScrollView) food.findViewById(R.id.scrollView_food_type)).getChildAt(0)).getChildAt(2).performClick();
        openMenu(1);
        assertEquals(0, (int) SelectFoodActivity.catIdx);
    }

    @Test
    public void optionRowsShowTheirCheckMarks() throws Exception {
        ExpandableListView list = chooseItem(openMenu(0), 1).findViewById(R.id.expandableListView_options);
        ImageView check = list.getExpandableListAdapter().getChildView(0, 0, false, null, list).findViewById(R.id.imageView_Selected);
        // The default crust's check mark is loaded asynchronously, so the test waits until its
        // ImageView has a drawable.
        StandIn.waitFor(() -> check.getDrawable() != null);
    }

    @Test
    public void basketLineNoteIsHeldToTheLengthLimitAndSurvivesRecreation() {
        // Empty network constants and a one-line basket are set by hand, so the notes screen is
        // tested without walking the flow.
        MapsActivity.ntwkConstants = new HashMap<>();
        CustomObjects.MenuItem item = new CustomObjects.MenuItem();
        item.setComment("Crispy");
        MapsActivity.finalOrderArray.clear();
        MapsActivity.finalOrderArray.add(new ArrayList<>(Arrays.asList(item)));
        Intent intent = new Intent().putExtra("selPosition", 0);
        // recreate() destroys and rebuilds the screen as a configuration change would. The saved
        // comment must still show afterwards.
        NotesActivity notes = Robolectric.buildActivity(NotesActivity.class, intent).setup().recreate().get();
        EditText text = notes.findViewById(R.id.editText_notes);
        assertEquals("Crispy", text.getText().toString());
        // The new note is 49 characters long. The assertion expects it cut to notesCharLength, so
        // it holds only while that limit is below 49.
        text.setText("Please cut it into twelve slices and box it twice");
        notes.findViewById(R.id.button_addNote).performClick();
        assertEquals(Constants.notesCharLength.intValue(), item.getComment().length());
    }
}
