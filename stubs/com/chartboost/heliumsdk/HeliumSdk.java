// Stand-in for the Chartboost Helium SDK, written for this project: no network, no rendering.
package com.chartboost.heliumsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class HeliumSdk {

    private HeliumSdk() {
    }

    public interface HeliumSdkListener {
        /** error is null when the SDK started. */
        void didInitialize(Error error);
    }

    /** Starts when an app id and signature are given and answers on the main thread. */
    public static void start(Context context, String appId, String appSignature, HeliumSdkListener listener) {
        Error error = TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSignature) ? new Error("no app id or signature") : null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.didInitialize(error);
            }
        });
    }
}
