// Stand-in for the Unity Ads SDK (not served with this API): no ad is ever ready, so callers take their no-ad branch.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

public final class UnityAds {

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, INITIALIZE_FAILED, SHOW_ERROR }

    private UnityAds() {
    }

    public static void initialize(Context context, String gameId) {
    }

    public static void load(String placementId) {
    }

    public static void setListener(IUnityAdsListener listener) {
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity) {
    }
}
