// Stand-in for the StartApp SDK (not served): no ad ever loads and nothing is shown.
package com.startapp.sdk.ads.nativead;

import android.content.Context;

import com.startapp.sdk.adsbase.Ad;

public class StartAppNativeAd extends Ad {

    public StartAppNativeAd(Context context) {
    }
}
