// Stand-in for the Pangle SDK, written for this project.
package com.bytedance.sdk.openadsdk.api.interstitial;

import com.bytedance.sdk.openadsdk.api.PAGStandInAd;

public interface PAGInterstitialAdLoadListener extends PAGStandInAd.LoadListener<PAGInterstitialAd> {
}
