// Stand-in for the Facebook Audience Network SDK, written for this project: the base of native ads.
package com.facebook.ads;

public abstract class NativeAdBase implements Ad {

    public static class NativeLoadAdConfig extends LoadAdConfig<NativeLoadAdConfig, NativeAdListener> {
    }
}
