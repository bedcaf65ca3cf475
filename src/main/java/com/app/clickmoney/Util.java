/*
 * Static helpers shared by the screens: a single Volley queue, reads from the preferences file
 * named by HomeNew.mypreference (where login data is stored), the device's ANDROID_ID and a
 * connectivity check.
 */
package com.app.clickmoney;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.app.clickmoney.fragments.HomeNew;

public class Util {
    /**
     * Created lazily on first use and kept for the life of the process.
     */
    private static RequestQueue requestQueue;

    /** The app's one request queue: its dispatcher threads are started once, not for every request. */
    public static synchronized RequestQueue requestQueue(Context context) {
        if (requestQueue == null) {
            // Keeps the application context, not the caller's activity, so this static queue does
            // not hold on to a finished activity.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public static String getStringPreferences(Context context, String key, String defaultValue) {
        // Returns defaultValue for a key never stored, for example "UserId" before any login.
        return context.getSharedPreferences(HomeNew.mypreference, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static String deviceId(Context context) {
        // SignupActivity sends this value with every signup request.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // With no active network the manager returns null, which is reported as not connected.
        return networkInfo != null && networkInfo.isConnected();
    }
}
