package com.facebook.bidding.core;

import android.content.Context;

/**
 * What the bidding kit was set up with, and whether it is enabled.
 */
public class SdkEnvironment {

    private static volatile boolean enabled;
    private static volatile String advertisingId;
    private static volatile String sdkVersion;
    private static volatile String appKey;

    public static void setup(Context context, String adId, String version, String key) {
        advertisingId = adId;
        sdkVersion = version;
        appKey = key;
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
