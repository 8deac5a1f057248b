// Stand-in for the Pangle SDK, written for this project: onAdShowed, onAdClicked, onAdDismissed.
package com.bytedance.sdk.openadsdk.api.interstitial;

import com.bytedance.sdk.openadsdk.api.PAGStandInAd;

public interface PAGInterstitialAdInteractionListener extends PAGStandInAd.InteractionListener {
}
