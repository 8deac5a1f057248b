// Stand-in for the Pangle SDK, written for this project: onAdShowed, onAdClicked, onAdDismissed,
// and the reward.
package com.bytedance.sdk.openadsdk.api.reward;

import com.bytedance.sdk.openadsdk.api.PAGStandInAd;

public interface PAGRewardedAdInteractionListener extends PAGStandInAd.InteractionListener {
    void onUserEarnedReward(PAGRewardItem rewardItem);

    void onUserEarnedRewardFail(int code, String message);
}
