// Stand-in for the Vungle SDK, written for this project: banners, with the same ids rule as Vungle.
package com.vungle.warren;

import android.os.Handler;
import android.os.Looper;

import com.vungle.warren.error.VungleException;

public final class Banners {

    private Banners() {
    }

    public static boolean canPlayAd(String placementId, String markup, AdConfig.AdSize adSize) {
        return adSize != null && Vungle.canPlayAd(placementId, markup);
    }

    /**
     * The banner view, or null (and onError) when no ad can play. Its start and impression are
     * posted to the main thread.
     */
    public static VungleBanner getBanner(String placementId, String markup, BannerAdConfig config,
                                         PlayAdCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (!canPlayAd(placementId, markup, config.getAdSize())) {
            main.post(() -> callback.onError(placementId, new VungleException("No banner for " + placementId)));
            return null;
        }
        VungleBanner banner = new VungleBanner(Vungle.context, placementId, callback);
        main.post(() -> {
            callback.onAdStart(placementId);
            callback.onAdViewed(placementId);
        });
        return banner;
    }
}
