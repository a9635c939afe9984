package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ForgotToScanActivity extends AppCompatActivity {

    public static ArrayList<HashMap<String, Object>> businessArray = new ArrayList<>();
}
