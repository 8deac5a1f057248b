/*
 * Keeps one map from placement id to callback, guarded by this object's lock. Registering a
 * placement loads an ad for it at once when the SDK already runs. Otherwise a successful start
 * loads one for every placement registered by then. Both a finished load and the SDK's auto-cache
 * event go through notifyAdAvailable, which calls the placement's callback; placements without a
 * callback are ignored.
 */
package com.jh.adapters;

import android.content.Context;

import com.jh.utils.LogUtils;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the Vungle SDK once and caches an ad for each placement registered with an auto-cache
 * callback; each newly cached ad of a placement is handed to that placement's callback.
 */
public class VungleSdk {

    public interface AutoCacheCallback {
        void onAutoCacheAdAvailable(String placementId);
    }

    private static final VungleSdk instance = new VungleSdk();

    private final Map<String, AutoCacheCallback> autoCacheCallbacks = new HashMap<>();

    public static VungleSdk getInstance() {
        return instance;
    }

    public synchronized void setAutoCacheCallback(String placementId, AutoCacheCallback callback) {
        // A second registration for the same placement replaces the earlier callback.
        autoCacheCallbacks.put(placementId, callback);
        if (Vungle.isInitialized()) {
            loadAd(placementId);
        }
    }

    /** Starts the SDK unless it runs already; the listener, when given, hears how it went. */
    public void initSDK(Context context, String appId, SdkInitCallbacks.InitListener listener) {
        if (Vungle.isInitialized()) {
            if (listener != null) {
                listener.onInitSucceed(appId);
            }
            return;
        }
        Vungle.init(appId, context, new InitCallback() {
            @Override
            public void onSuccess() {
                log("onSuccess");
                // Iterates a copy taken under the lock, so registrations made during the loop do
                // not disturb it.
                for (String placementId : placements()) {
                    loadAd(placementId);
                }
                if (listener != null) {
                    listener.onInitSucceed(appId);
                }
            }

            @Override
            public void onError(VungleException exception) {
                log("onError " + exception.getMessage());
                if (listener != null) {
                    listener.onInitFail(exception.getMessage());
                }
            }

            @Override
            public void onAutoCacheAdAvailable(String placementId) {
                notifyAdAvailable(placementId);
            }
        });
    }

    public void loadAd(String placementId) {
        // A failed load is only logged and not tried again here. A success is handed on to the
        // placement's callback.
        Vungle.loadAd(placementId, new LoadAdCallback() {
            @Override
            public void onAdLoad(String id) {
                notifyAdAvailable(id);
            }

            @Override
            public void onError(String id, VungleException exception) {
                log("loadAd onError " + id + " " + exception.getMessage());
            }
        });
    }

    private void notifyAdAvailable(String placementId) {
        AutoCacheCallback callback;
        // The lock covers just the lookup; the callback itself runs without holding it.
        synchronized (this) {
            callback = autoCacheCallbacks.get(placementId);
        }
        if (callback != null) {
            callback.onAutoCacheAdAvailable(placementId);
        }
    }

    private synchronized List<String> placements() {
        return new ArrayList<>(autoCacheCallbacks.keySet());
    }

    private void log(String msg) {
        // Adds a prefix, so "onSuccess" is logged as "VungleSdk-onSuccess".
        LogUtils.LogDByDebug("VungleSdk-" + msg);
    }
}
