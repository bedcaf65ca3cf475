// Stand-in for Google Mobile Ads (play-services-ads, not served): the app only declares this type.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAd {
}
