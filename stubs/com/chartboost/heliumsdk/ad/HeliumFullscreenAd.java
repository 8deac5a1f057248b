// Stand-in for the Chartboost Helium SDK, written for this project: no network, no rendering.
package com.chartboost.heliumsdk.ad;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chartboost.heliumsdk.domain.ChartboostMediationAdException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * A full-screen ad. A load with a placement name caches an ad whose bid info gives the price of the
 * system property stub.chartboost.price and the winning partner of stub.chartboost.partner. show
 * reports the display and impression; the shown ad is {@link #showing()} until closed, and
 * {@link #click()} and {@link #close()} stand for the user's taps on it. Closing a rewarded ad
 * reports the reward first. Callbacks come on the main thread.
 */
public abstract class HeliumFullscreenAd {

    private static HeliumFullscreenAd showing;

    private final String placementName;
    private final HeliumFullscreenAdListener listener;
    private final boolean rewarded;
    private boolean loaded;

    HeliumFullscreenAd(String placementName, HeliumFullscreenAdListener listener, boolean rewarded) {
        this.placementName = placementName;
        this.listener = listener;
        this.rewarded = rewarded;
    }

    /** The bid info of a filled load. */
    static Map<String, String> winningBid() {
        Map<String, String> bid = new HashMap<>();
        bid.put("price", System.getProperty("stub.chartboost.price", "1.5"));
        bid.put("partner_id", System.getProperty("stub.chartboost.partner", "chartboost"));
        return bid;
    }

    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    private void notify(Consumer<HeliumFullscreenAdListener> event) {
        post(() -> {
            if (listener != null) {
                event.accept(listener);
            }
        });
    }

    public void load() {
        if (TextUtils.isEmpty(placementName)) {
            loaded = false;
            notify(l -> l.onAdCached(placementName, "", Collections.emptyMap(), new ChartboostMediationAdException("no placement name")));
            return;
        }
        loaded = true;
        String adId = UUID.randomUUID().toString();
        Map<String, String> bid = winningBid();
        notify(l -> l.onAdCached(placementName, adId, bid, null));
    }

    public void show() {
        if (!loaded) {
            notify(l -> l.onAdShown(placementName, new ChartboostMediationAdException("no ad cached")));
            return;
        }
        loaded = false;
        showing = this;
        notify(l -> {
            l.onAdShown(placementName, null);
            l.onAdImpressionRecorded(placementName);
        });
    }

    public void clearLoaded() {
        loaded = false;
    }

    public void destroy() {
        loaded = false;
        if (showing == this) {
            showing = null;
        }
    }

    /** The ad on screen, or null. */
    public static HeliumFullscreenAd showing() {
        return showing;
    }

    public void click() {
        if (showing == this) {
            notify(l -> l.onAdClicked(placementName));
        }
    }

    public void close() {
        if (showing != this) {
            return;
        }
        showing = null;
        notify(l -> {
            if (rewarded) {
                l.onAdRewarded(placementName);
            }
            l.onAdClosed(placementName, null);
        });
    }
}
