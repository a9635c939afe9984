package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Configures one menu item's option sets before it goes into the basket.
 */
public class SelectOptionsActivity extends AppCompatActivity {

    public static CustomObjects.MenuItem currMenuItem;
    public static String api_src = "";
    public static ArrayList<View> selectedViewArray = new ArrayList<>();
    public static ArrayList<String> eightySixArray = new ArrayList<>();
    public static Boolean editingItem = false;

    public static void checkForRequired(Boolean shouldCheck) {
    }

    public static boolean doesContain(ArrayList<String> list, String s) {
        return CreateObjects.doesContain(list, s);
    }
}
