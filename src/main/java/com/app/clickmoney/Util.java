package com.app.clickmoney;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.app.clickmoney.fragments.HomeNew;

public class Util {

    public static String getStringPreferences(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(HomeNew.mypreference, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static String deviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
