// Stand-in for the Pangle SDK, written for this project: a full-screen app-open ad (see
// PAGStandInAd.showFullScreen for how it is clicked and closed).
package com.bytedance.sdk.openadsdk.api.open;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.PAGStandInAd;

public class PAGAppOpenAd extends PAGStandInAd<PAGAppOpenAdInteractionListener> {

    private PAGAppOpenAd() {
    }

    public static void loadAd(String unitId, PAGAppOpenRequest request, PAGAppOpenAdLoadListener listener) {
        load(unitId, PAGAppOpenAd::new, listener);
    }

    public void show(Activity activity) {
        showFullScreen(activity);
    }
}
