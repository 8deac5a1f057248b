// Stand-in for the Chartboost Helium SDK, written for this project: no network, no rendering.
package com.chartboost.heliumsdk.ad;

import android.content.Context;

public class HeliumInterstitialAd extends HeliumFullscreenAd {

    public HeliumInterstitialAd(Context context, String placementName, HeliumFullscreenAdListener listener) {
        super(placementName, listener, false);
    }
}
