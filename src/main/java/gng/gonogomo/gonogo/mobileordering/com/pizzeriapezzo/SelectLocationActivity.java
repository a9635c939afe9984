/*
 * Lists every location stored under "locations" in MapsActivity.orderDetailDict, one row per
 * location with its short name above its street, city and state. A tap stores the row's position
 * in SelectFoodActivity.locationIdx and opens SelectFoodActivity. The rows are built in the same
 * order as the stored list, so the position also indexes that list.
 */
package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the chosen business's locations; a tap makes that one SelectFoodActivity.locationIdx and
 * opens its menu.
 */
public class SelectLocationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location);

        // Expects the list to be in orderDetailDict before this screen starts; a null value would
        // fail in the loop below.
        ArrayList<HashMap<String, Object>> locations = (ArrayList<HashMap<String, Object>>) MapsActivity.orderDetailDict.get("locations");
        ArrayList<String> names = new ArrayList<>();
        for (HashMap<String, Object> location : locations) {
            // Builds two lines per row, for example "Downtown" then "12 Main St, Springfield, IL";
            // a missing key is written as "null" by string concatenation.
            names.add(location.get("loc_shortName") + "\n" + location.get("businesslocation") + ", " + location.get("City") + ", " + location.get("StateAbb"));
        }
        ListView listView = (ListView) findViewById(R.id.lV_select_location);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used as the location's index, which holds because names follows
                // the locations list one for one.
                SelectFoodActivity.locationIdx = position;
                startActivity(new Intent(SelectLocationActivity.this, SelectFoodActivity.class));
            }
        });
    }
}
