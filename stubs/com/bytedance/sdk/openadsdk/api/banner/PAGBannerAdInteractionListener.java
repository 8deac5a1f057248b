// Stand-in for the Pangle SDK, written for this project: onAdShowed, onAdClicked, onAdDismissed.
package com.bytedance.sdk.openadsdk.api.banner;

import com.bytedance.sdk.openadsdk.api.PAGStandInAd;

public interface PAGBannerAdInteractionListener extends PAGStandInAd.InteractionListener {
}
