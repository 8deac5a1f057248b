// Stand-in for the SafeDK SDK, written for this project: a plain pass-through.
package com.safedk.android.analytics.brandsafety;

import android.content.Intent;

public final class BrandSafetyUtils {

    private BrandSafetyUtils() {
    }

    /** Records nothing: the click goes on as the caller started it. */
    public static void detectAdClick(Intent intent, String sdkPackage) {
    }
}
