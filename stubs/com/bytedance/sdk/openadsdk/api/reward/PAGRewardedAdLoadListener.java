// Stand-in for the Pangle SDK, written for this project.
package com.bytedance.sdk.openadsdk.api.reward;

import com.bytedance.sdk.openadsdk.api.PAGStandInAd;

public interface PAGRewardedAdLoadListener extends PAGStandInAd.LoadListener<PAGRewardedAd> {
}
