/*
 * Checks how CreateObjects turns maps from SummaryAndPayActivity.breakJsonObject into model
 * objects. An option set whose limits were removed falls back to 0 and 999. A ticket's opened_at
 * seconds become a Date shifted by the default time zone. A cloned MenuItem keeps its refID.
 */
package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CreateObjectsTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void anOptionSetWithoutLimitsKeepsTheDefaults() throws Exception {
        JSONObject menu = new JSONObject(standIn.post("pullMenuItems", "ntwkid=101"));
        // Uses the second element of the menu's desc array. Its optionSets rows are edited in
        // place, so the conversion reads them without minimum or maximum keys.
        HashMap<String, Object> item = SummaryAndPayActivity.breakJsonObject(menu.getJSONArray("desc").getJSONObject(1));
        for (Object row : (ArrayList<?>) item.get("optionSets")) {
            ((HashMap<?, ?>) row).remove("minimum");
            ((HashMap<?, ?>) row).remove("maximum");
        }
        CustomObjects.OptionSet set = CreateObjects.createMenuItems(item).getOption_sets().get(0);
        assertEquals(0, (int) set.getMinimum());
        assertEquals(999, (int) set.getMaximum());
    }

    @Test
    public void aTicketKeepsItsOpenedTime() throws Exception {
        HashMap<String, Object> ticket = SummaryAndPayActivity.breakJsonObject(new JSONObject("{\"name\": \"T1\", \"totals\": null, \"open\": true,"
                + " \"void\": false, \"ticket_number\": 12, \"opened_at\": 1700000000, \"id\": \"t1\", \"guest_count\": 2, \"closed_at\": null,"
                + " \"auto_send\": false, \"_embedded\": null, \"_links\": null}"));
        // 1700000000 seconds times 1000 gives the milliseconds. Adding the default zone's offset
        // at that instant means createTicket is expected to shift the stored time to local wall
        // time, so this expected value follows the machine's zone.
        long opened = 1700000000000L + TimeZone.getDefault().getOffset(1700000000000L);
        assertEquals(opened, CreateObjects.createTicket(ticket).getOpened_at().getTime());
    }

    @Test
    public void aClonedMenuItemKeepsItsReferenceId() {
        CustomObjects.MenuItem item = new CustomObjects.MenuItem();
        item.setRefID("R7");
        assertEquals("R7", ((CustomObjects.MenuItem) item.clone()).getRefID());
    }
}
