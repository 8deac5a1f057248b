// Stand-in for the Mintegral SDK, written for this project: its start. It starts when the app id
// and the app key are given, and answers the listener on the main thread.
package com.mbridge.msdk.out;

import android.content.Context;

public final class MBridgeSDK {

    public interface SDKInitStatusListener {
        void onInitSuccess();

        void onInitFail(String message);
    }

    private MBridgeSDK() {
    }

    public static void init(Context context, String appId, String appKey, SDKInitStatusListener listener) {
        boolean ok = MBStandIn.given(appId, appKey);
        MBStandIn.post(() -> {
            if (ok) {
                listener.onInitSuccess();
            } else {
                listener.onInitFail("app id or app key is empty");
            }
        });
    }
}
