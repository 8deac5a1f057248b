// Stand-in for the Pangle SDK, written for this project.
package com.bytedance.sdk.openadsdk.api.banner;

import com.bytedance.sdk.openadsdk.api.PAGStandInAd;

public interface PAGBannerAdLoadListener extends PAGStandInAd.LoadListener<PAGBannerAd> {
}
