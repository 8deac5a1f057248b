// Stand-in for the Pangle SDK, written for this project: a full-screen interstitial ad (see
// PAGStandInAd.showFullScreen for how it is clicked and closed).
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.PAGStandInAd;

public class PAGInterstitialAd extends PAGStandInAd<PAGInterstitialAdInteractionListener> {

    private PAGInterstitialAd() {
    }

    public static void loadAd(String unitId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
        load(unitId, PAGInterstitialAd::new, listener);
    }

    public void show(Activity activity) {
        showFullScreen(activity);
    }
}
