package com.jh.adapters;

import android.content.Context;

import com.mbridge.msdk.out.MBridgeSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Starts the Mintegral SDK once per app id, from ad ids given as "appId,appKey,...", and tells
 * each listener: at once when that app id is already up, else when the start ends. A failed start
 * is tried again by the next call.
 */
public class MintegralInitManager {

    private static final MintegralInitManager instance = new MintegralInitManager();

    private final Set<String> started = new HashSet<>();
    private final Map<String, List<SdkInitCallbacks.InitListener>> waiting = new HashMap<>();

    public static MintegralInitManager getInstance() {
        return instance;
    }

    public synchronized void initSDK(Context context, String adIdVals, SdkInitCallbacks.InitListener listener) {
        String[] ids = adIdVals.split(",");
        final String appId = ids[0];
        if (started.contains(appId)) {
            listener.onInitSucceed(appId);
            return;
        }
        List<SdkInitCallbacks.InitListener> listeners = waiting.get(appId);
        if (listeners != null) {
            listeners.add(listener);
            return;
        }
        listeners = new ArrayList<>();
        listeners.add(listener);
        waiting.put(appId, listeners);
        MBridgeSDK.init(context, appId, ids.length > 1 ? ids[1] : "", new MBridgeSDK.SDKInitStatusListener() {
            @Override
            public void onInitSuccess() {
                for (SdkInitCallbacks.InitListener l : done(appId, true)) {
                    l.onInitSucceed(appId);
                }
            }

            @Override
            public void onInitFail(String message) {
                for (SdkInitCallbacks.InitListener l : done(appId, false)) {
                    l.onInitFail(message);
                }
            }
        });
    }

    private synchronized List<SdkInitCallbacks.InitListener> done(String appId, boolean success) {
        if (success) {
            started.add(appId);
        }
        return waiting.remove(appId);
    }
}
