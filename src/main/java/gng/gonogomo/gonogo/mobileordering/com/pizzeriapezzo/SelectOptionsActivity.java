package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Configures one menu item's option sets before it goes into the basket.
 */
public class SelectOptionsActivity extends AppCompatActivity {

    /**
     * These statics are shared with the options adapter and with the notes screen, and they
     * outlive this screen.
     */
    public static CustomObjects.MenuItem currMenuItem;
    public static String api_src = "";
    public static ArrayList<View> selectedViewArray = new ArrayList<>();
    public static ArrayList<String> eightySixArray = new ArrayList<>();
    /**
     * Set by the starter to edit the basket line holding SelectFoodActivity.selectedItem: the item
     * is then changed in place instead of being added as a new line.
     */
    public static Boolean editingItem = false;

    // The confirm control and the first required set still short of its minimum ("" when none)
    private static Button addButton;
    private static String missingSet = "";

    private SelectOptionsExpandableListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_options);

        // A new item is configured on a copy, so the menu's own entry keeps its defaults.
        currMenuItem = editingItem ? SelectFoodActivity.selectedItem : (CustomObjects.MenuItem) SelectFoodActivity.selectedItem.clone();
        api_src = (String) OrderTypeActivity.currLocation.get("api_src");
        // The menu comes back on the item's category.
        SelectFoodActivity.catIdx = getIntent().getIntExtra("CATIDX", SelectFoodActivity.catIdx);
        // The lists are static and would otherwise carry choices over from the previous item.
        selectedViewArray.clear();
        eightySixArray.clear();

        ((TextView) findViewById(R.id.textView_item_title)).setText(currMenuItem.getCleanName());
        ArrayList<String> headers = new ArrayList<>();
        for (CustomObjects.OptionSet optionSet : currMenuItem.getOption_sets()) {
            headers.add(optionSet.getModifier_group().getName());
        }
        final ExpandableListView listView = (ExpandableListView) findViewById(R.id.expandableListView_options);
        adapter = new SelectOptionsExpandableListAdapter(this, headers, currMenuItem.getOption_sets());
        listView.setAdapter(adapter);
        // Every set starts open, so required sets can't be missed.
        for (int i = 0; i < headers.size(); i++) {
            listView.expandGroup(i);
        }
        // Rows without a slider are check toggles: tapping one selects or clears it.
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                CustomObjects.OptionSet optionSet = currMenuItem.getOption_sets().get(groupPosition);
                CustomObjects.Modifier modifier = optionSet.getModifier_group().getModifiers().get(childPosition);
                // Quantity sets, and modifiers with price levels outside "omnivore", are left
                // unhandled so their row controls get the touch.
                if (optionSet.getIsQuant() || (modifier.getHasPriceLevels() && !api_src.equals("omnivore"))) {
                    return false;
                }
                // Clearing a choice is always allowed. For example, with maximum 1 and "Small"
                // chosen, tapping "Large" clears the set and picks "Large". With maximum 3 and
                // three chosen, a fourth tap is ignored.
                if (!modifier.getSelected() && selectedCount(optionSet) >= optionSet.getMaximum()) {
                    // A single choice is switched; a full set of several takes no more.
                    if (optionSet.getMaximum() != 1) {
                        return true;
                    }
                    for (CustomObjects.Modifier other : optionSet.getModifier_group().getModifiers()) {
                        other.setSelected(false);
                    }
                }
                modifier.setSelected(!modifier.getSelected());
                // Turning a default option off records its name, and turning it back on removes
                // that name, so the list holds only defaults that are currently off.
                if (modifier.getDefault()) {
                    if (modifier.getSelected()) {
                        eightySixArray.remove(modifier.getCleanName());
                    } else {
                        eightySixArray.add(modifier.getCleanName());
                    }
                }
                adapter.notifyDataSetChanged();
                // The add button is dimmed from here only while the mL_mod_view view is visible.
                checkForRequired(findViewById(R.id.mL_mod_view).getVisibility() == View.VISIBLE);
                return true;
            }
        });

        findViewById(R.id.button_item_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SelectOptionsActivity.this, NotesActivity.class));
            }
        });
        addButton = (Button) findViewById(R.id.button_add_to_order);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check runs again on confirm, so missingSet reflects the latest taps.
                checkForRequired(true);
                if (!missingSet.equals("")) {
                    showAlert("Oops", "Please make a selection for " + missingSet + ".");
                    return;
                }
                // Default options the customer turned off go to the kitchen in the item's note.
                for (String name : eightySixArray) {
                    // This check keeps the marker from repeating when an edited item is confirmed
                    // again. For example, "Onion" adds "-NO Onion-" once.
                    if (!currMenuItem.getComment().contains("-NO " + name + "-")) {
                        currMenuItem.setComment(currMenuItem.getComment() + "-NO " + name + "-");
                    }
                }
                if (!editingItem) {
                    // A new item becomes its own one-element basket line. An edited item is
                    // already in the basket.
                    MapsActivity.finalOrderArray.add(new ArrayList<>(Arrays.asList(currMenuItem)));
                }
                // This also runs for edits, so a changed item still counts toward the lead time.
                updateLockout(currMenuItem);
                finish();
            }
        });
        // Sets the button's starting dimness before any tap.
        checkForRequired(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reset here so the next opening adds a new line unless the starter sets this flag again.
        editingItem = false;
    }

    /**
     * Keeps the basket's strictest lead time: the longest item prep time (minutes), and the
     * weekday an item is limited to (availableDays "0".."6", Sunday first, other than "daily").
     */
    private static void updateLockout(CustomObjects.MenuItem item) {
        CustomObjects.LockOutPeriod lockout = MapsActivity.maxLockoutPeriod;
        // An empty prep time is skipped. A non-numeric one throws NumberFormatException.
        if (!item.getPrepTime().equals("") && Double.parseDouble(item.getPrepTime()) > lockout.getTotalMinutes()) {
            double minutes = Double.parseDouble(item.getPrepTime());
            lockout.setTotalMinutes(minutes);
            // Example: 1530 minutes gives 1 day, 1 hour (90 / 60, floored) and 30 minutes, since
            // 1440 + 60 + 30 = 1530.
            lockout.setDays(Math.floor(minutes / 1440));
            lockout.setHours(Math.floor(minutes % 1440 / 60));
            lockout.setMinutes(minutes % 60);
            lockout.setItemName(item.getCleanName());
        }
        if (!item.getAvailableDays().equals("") && !item.getAvailableDays().equals("daily")) {
            // Only the first listed day is used, and the most recent such item sets the day.
            // Example: "2,4" gives weekdays[3], which is "tuesday". getWeekdays() starts at index
            // 1 with Sunday, so a value above 6 throws.
            int day = Integer.parseInt(item.getAvailableDays().split(",")[0].trim());
            lockout.setLockOutDay(new DateFormatSymbols(Locale.US).getWeekdays()[day + 1].toLowerCase(Locale.US));
            lockout.setItemName(item.getCleanName());
        }
    }

    private static int selectedCount(CustomObjects.OptionSet optionSet) {
        int count = 0;
        for (CustomObjects.Modifier modifier : optionSet.getModifier_group().getModifiers()) {
            if (modifier.getSelected()) {
                // In quantity sets each unit counts. Two of one modifier count 2 toward the
                // minimum and maximum.
                count += optionSet.getIsQuant() ? modifier.getQuantity() : 1;
            }
        }
        return count;
    }

    /**
     * Finds the first required set with fewer choices than its minimum (at least one) and, when
     * shouldCheck is set, dims the add button while there is one.
     */
    public static void checkForRequired(Boolean shouldCheck) {
        missingSet = "";
        for (CustomObjects.OptionSet optionSet : currMenuItem.getOption_sets()) {
            // Only the first short set is named. A required set with minimum 0 still needs one
            // choice.
            if (missingSet.equals("") && optionSet.getRequired() && selectedCount(optionSet) < Math.max(1, optionSet.getMinimum())) {
                missingSet = optionSet.getModifier_group().getName();
            }
        }
        if (shouldCheck) {
            // Only the alpha changes. The button stays clickable, and its handler checks again.
            addButton.setAlpha(missingSet.equals("") ? 1f : 0.5f);
        }
    }

    public static boolean doesContain(ArrayList<String> list, String s) {
        // This keeps callers of this class independent of CreateObjects.
        return CreateObjects.doesContain(list, s);
    }

    private void showAlert(String title, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(SelectOptionsActivity.this).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", (DialogInterface.OnClickListener) null);
        alertDialog.show();
    }
}
