// Stand-in for the InMobi SDK, written for this project: no network, no rendering.
package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

public final class InMobiSdk {

    private InMobiSdk() {
    }

    /** Starts when an account id is given and answers on the main thread. */
    public static void init(Context context, String accountId, JSONObject consent, SdkInitializationListener listener) {
        Error error = TextUtils.isEmpty(accountId) ? new Error("no account id") : null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onInitializationComplete(error);
            }
        });
    }
}
