// Stand-in for the Pangle SDK, written for this project: a full-screen rewarded ad (see
// PAGStandInAd.showFullScreen for how it is clicked and closed). The stand-in's video has no
// length, so the reward is earned as soon as it is shown.
package com.bytedance.sdk.openadsdk.api.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.PAGStandInAd;

public class PAGRewardedAd extends PAGStandInAd<PAGRewardedAdInteractionListener> {

    private PAGRewardedAd() {
    }

    public static void loadAd(String unitId, PAGRewardedRequest request, PAGRewardedAdLoadListener listener) {
        load(unitId, PAGRewardedAd::new, listener);
    }

    public void show(Activity activity) {
        showFullScreen(activity);
        deliver(l -> l.onUserEarnedReward(new PAGRewardItem()));
    }
}
