// Stand-in for the Vungle SDK, written for this project: no network; an ad plays once the SDK is
// started and its placement (and the bid's markup, where one is passed) is given.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vungle.warren.error.VungleException;

import java.util.UUID;

public final class Vungle {
    private static final String SESSION = UUID.randomUUID().toString();
    static Context context;
    private static String appId;
    private static InitCallback initCallback;
    private static String shownPlacement;
    private static PlayAdCallback shownCallback;
    private static boolean shownClicked;

    private Vungle() {
    }

    /** Starts the SDK: onSuccess when an app id is given, onError otherwise. */
    public static void init(String appId, Context context, InitCallback callback) {
        Vungle.context = context.getApplicationContext();
        post(() -> {
            if (TextUtils.isEmpty(appId)) {
                callback.onError(new VungleException("App id missing"));
                return;
            }
            Vungle.appId = appId;
            initCallback = callback;
            callback.onSuccess();
        });
    }

    public static boolean isInitialized() {
        return appId != null;
    }

    /** Caches an ad of the placement; after each play of it another is cached (onAutoCacheAdAvailable). */
    public static void loadAd(String placementId, LoadAdCallback callback) {
        post(() -> {
            if (canPlayAd(placementId, null)) {
                callback.onAdLoad(placementId);
            } else {
                callback.onError(placementId, new VungleException("Cannot load " + placementId));
            }
        });
    }

    public static boolean canPlayAd(String placementId, String markup) {
        return isInitialized() && !TextUtils.isEmpty(placementId) && (markup == null || !markup.isEmpty());
    }

    /** The token a bid request carries, once the SDK is started. */
    public static String getAvailableBidTokens(Context context, String placementId, int size) {
        return isInitialized() && !TextUtils.isEmpty(placementId) ? appId + ":" + placementId + ":" + SESSION : null;
    }

    /** Shows the ad full screen: onAdStart and onAdViewed, or onError when it cannot play. */
    public static void playAd(String placementId, String markup, AdConfig config, PlayAdCallback callback) {
        post(() -> {
            if (!canPlayAd(placementId, markup)) {
                callback.onError(placementId, new VungleException("Cannot play " + placementId));
                return;
            }
            shownPlacement = placementId;
            shownCallback = callback;
            shownClicked = false;
            callback.onAdStart(placementId);
            callback.onAdViewed(placementId);
        });
    }

    /** The user taps the ad on screen. */
    public static void clickShownAd() {
        if (shownCallback != null) {
            shownClicked = true;
            shownCallback.onAdClick(shownPlacement);
        }
    }

    /** The user watches the ad on screen to its end and closes it; another ad is then cached. */
    public static void closeShownAd() {
        PlayAdCallback callback = shownCallback;
        if (callback == null) {
            return;
        }
        shownCallback = null;
        callback.onAdRewarded(shownPlacement);
        callback.onAdEnd(shownPlacement, true, shownClicked);
        callback.onAdEnd(shownPlacement);
        String placementId = shownPlacement;
        post(() -> {
            if (initCallback != null) {
                initCallback.onAutoCacheAdAvailable(placementId);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
