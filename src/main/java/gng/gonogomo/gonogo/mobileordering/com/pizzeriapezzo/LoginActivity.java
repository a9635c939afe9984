package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

/**
 * The launcher: the sign-in form.
 */
public class LoginActivity extends AppCompatActivity {

    public static HashMap<String, Object> userDetailDict = new HashMap<>();
    public static Boolean globalLoggedIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }
}
