/*
 * Holds process-wide SDK settings in static fields: initialize stores the application context and
 * app key once and starts SdkEnvironment setup on a background executor, and the timeout is read
 * by the bidders when waiting for a preload and when setting tmax.
 */
package com.facebook.bidding.sdk;

import android.content.Context;

import com.facebook.bidding.core.SdkEnvironment;
import com.facebook.JA.ZsVpn.AdvertisingIdUtil;
import com.facebook.JA.ZsVpn.TaskRunner;

public class SdkInitializer {
    private volatile static Context appContext;
    private static boolean initialized = false;
    private static int timeoutMs = 10000;
    private static volatile String appKey;


    public static synchronized void initialize(final Context context, final String key) {
        // Later calls are ignored, even with a different key.
        if (!initialized) {
            if (context == null) {
                // Thrown before initialized is set, so a later call with a valid context can still
                // succeed.
                throw new IllegalArgumentException("Missing Context");
            }
            appContext = context.getApplicationContext();
            initialized = true;

            appKey = key;
            TaskRunner.executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Runs asynchronously, so setup may still be in progress when initialize
                    // returns.
                    SdkEnvironment.setup(context, AdvertisingIdUtil.getAdvertisingId(context), "3.1.1", key);
                }
            });

        }
    }


    public static synchronized int getTimeoutMs() {
        return timeoutMs;
    }

    public static synchronized void setEnabled(boolean enable) {
        SdkEnvironment.setEnabled(enable);
    }

    public static synchronized void setTimeoutMs(int timeoutMs) {
        SdkInitializer.timeoutMs = timeoutMs;
    }

    public static synchronized void initializeWithoutKey(Context context) {
        initialize(context, "");
    }

    public static String getAppKey() {
        return appKey;
    }

}
