// Stand-in for the InMobi SDK, written for this project: no network, no rendering.
package com.inmobi.ads;

import android.os.Handler;
import android.os.Looper;

import com.inmobi.ads.listeners.AdEventListener;

import java.util.HashMap;
import java.util.function.Consumer;

/**
 * The fetch, load, impression and click that every InMobi ad kind shares. A placement id above 0
 * fills at the price of the system property stub.inmobi.price; callbacks come on the main thread.
 */
final class AdLoader<T> implements PreloadManager {

    private final T ad;
    private final long placementId;
    AdEventListener<T> listener;
    private AdMetaInfo fetched;
    boolean ready;
    private boolean impressed;

    AdLoader(T ad, long placementId, AdEventListener<T> listener) {
        this.ad = ad;
        this.placementId = placementId;
        this.listener = listener;
    }

    @Override
    public void preload() {
        ready = false;
        impressed = false;
        if (placementId <= 0) {
            fetched = null;
            post(l -> l.onAdFetchFailed(ad, new InMobiAdRequestStatus("NO_FILL: no placement id")));
            return;
        }
        AdMetaInfo info = fetched = new AdMetaInfo(Double.parseDouble(System.getProperty("stub.inmobi.price", "1.5")));
        post(l -> l.onAdFetchSuccessful(ad, info));
    }

    @Override
    public void load() {
        AdMetaInfo info = fetched;
        if (info == null) {
            post(l -> l.onAdLoadFailed(ad, new InMobiAdRequestStatus("NO_FILL: nothing fetched")));
            return;
        }
        ready = true;
        post(l -> l.onAdLoadSucceeded(ad, info));
    }

    AdMetaInfo info() {
        return fetched;
    }

    /** Reports the loaded ad's first impression. */
    void impression() {
        if (ready && !impressed) {
            impressed = true;
            post(l -> l.onAdImpression(ad));
        }
    }

    void click() {
        post(l -> l.onAdClicked(ad, new HashMap<>()));
    }

    void post(Consumer<AdEventListener<T>> event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                event.accept(listener);
            }
        });
    }
}
