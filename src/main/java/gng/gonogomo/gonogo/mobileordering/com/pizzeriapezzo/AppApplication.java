package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application Context for code that has none, such as static field initialisers.
 */
public class AppApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stays null until this runs, so getContext returns null to anything called earlier.
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
