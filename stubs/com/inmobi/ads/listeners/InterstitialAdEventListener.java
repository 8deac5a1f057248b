// Stand-in for the InMobi SDK, written for this project: no network, no rendering.
package com.inmobi.ads.listeners;

import androidx.annotation.NonNull;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiInterstitial;

import java.util.Map;

public abstract class InterstitialAdEventListener extends AdEventListener<InMobiInterstitial> {

    public void onAdDisplayed(@NonNull InMobiInterstitial ad, @NonNull AdMetaInfo info) {
    }

    public void onAdDismissed(@NonNull InMobiInterstitial ad) {
    }

    public void onRewardsUnlocked(@NonNull InMobiInterstitial ad, Map<Object, Object> rewards) {
    }
}
