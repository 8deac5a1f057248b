// Stand-in for the Pangle SDK, written for this project.
package com.bytedance.sdk.openadsdk.api.open;

import com.bytedance.sdk.openadsdk.api.PAGStandInAd;

public interface PAGAppOpenAdLoadListener extends PAGStandInAd.LoadListener<PAGAppOpenAd> {
}
