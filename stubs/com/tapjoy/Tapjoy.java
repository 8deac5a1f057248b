// Stand-in for the Tapjoy SDK, written for this project: no network; connecting needs an SDK key,
// and the user token exists once connected.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Hashtable;
import java.util.UUID;

public final class Tapjoy {
    private static final String SESSION = UUID.randomUUID().toString();
    private static String sdkKey;

    private Tapjoy() {
    }

    /** onConnectSuccess when an SDK key is given, onConnectFailure otherwise (on the main thread). */
    public static void connect(Context context, String sdkKey, Hashtable<String, ?> connectFlags,
                               TJConnectListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(sdkKey)) {
                listener.onConnectFailure();
                return;
            }
            Tapjoy.sdkKey = sdkKey;
            listener.onConnectSuccess();
        });
    }

    public static boolean isConnected() {
        return sdkKey != null;
    }

    /** The token a bid request carries; null until connected. */
    public static String getUserToken() {
        return isConnected() ? sdkKey + ":" + SESSION : null;
    }

    /** The stand-in draws nothing, so it needs no activity. */
    public static void setActivity(Activity activity) {
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }
}
