// Stand-in for the Pangle SDK, written for this project.
package com.bytedance.sdk.openadsdk.api.interstitial;

public class PAGInterstitialRequest {
}
