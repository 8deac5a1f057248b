// Stand-in for the Pangle SDK, written for this project.
package com.bytedance.sdk.openadsdk.api.banner;

public class PAGBannerRequest {

    /** The stand-in's banner takes the size that its container gives it. */
    public PAGBannerRequest(PAGBannerSize size) {
    }
}
