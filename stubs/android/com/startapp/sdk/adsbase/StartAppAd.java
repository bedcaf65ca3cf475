// Stand-in for the StartApp SDK (not served): no ad ever loads and nothing is shown.
package com.startapp.sdk.adsbase;

import android.content.Context;

import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class StartAppAd extends Ad {

    public enum AdMode { REWARDED_VIDEO }

    public StartAppAd(Context context) {
    }

    public void setVideoListener(VideoListener listener) {
    }

    public void loadAd(AdMode mode, AdEventListener listener) {
        listener.onFailedToReceiveAd(this);
    }

    public void showAd() {
    }

    public void showAd(Context context) {
    }
}
