/*
 * Static checks asking Android system services whether network location is enabled and whether an
 * active, connected network exists.
 */
package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;

public class AccessUtility {
    public static boolean isNetworkLocationEnabled(LocationManager locManager){
        return locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
    public static boolean checkInternetConnection(Context context){
        boolean hasConnection =false;
        ConnectivityManager cm =(ConnectivityManager ) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null is checked first so the && chain stops before isAvailable or isConnected when no
        // network is active.
        if(cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected())
            hasConnection =true;
        return hasConnection;
    }
}
