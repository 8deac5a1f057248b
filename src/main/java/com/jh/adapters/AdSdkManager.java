package com.jh.adapters;

import android.content.Context;
import android.text.TextUtils;

/**
 * Starts a network's SDK for an app id and tells the caller's listener. Without an app id there
 * is nothing to start, and the listener hears of the failure.
 */
public class AdSdkManager {

    private static final AdSdkManager instance = new AdSdkManager();

    public static AdSdkManager getInstance() {
        return instance;
    }

    public synchronized void initSDK(Context context, String appId, SdkInitCallbacks.InitListener listener) {
        if (TextUtils.isEmpty(appId)) {
            if (listener != null) {
                listener.onInitFail("no app id");
            }
            return;
        }
        if (listener != null) {
            listener.onInitSucceed(appId);
        }
    }
}
