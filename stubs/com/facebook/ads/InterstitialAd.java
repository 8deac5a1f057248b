// Stand-in for the Facebook Audience Network SDK, written for this project: a full-screen
// interstitial. show() puts a view over the activity (see StandIn.showFullScreen): clicking it is a
// click, its close button (android.R.id.closeButton) dismisses the ad.
package com.facebook.ads;

import android.app.Activity;
import android.content.Context;

import java.util.function.Consumer;

public class InterstitialAd implements Ad {

    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public InterstitialLoadAdConfig buildLoadAdConfig() {
        return new InterstitialLoadAdConfig();
    }

    /** Fills when the placement id and a bid payload are given, else fails with no fill. */
    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        boolean fill = StandIn.given(placementId, config.bid);
        deliver(l -> {
            loaded = fill;
            if (fill) {
                l.onAdLoaded(this);
            } else {
                l.onError(this, AdError.NO_FILL);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Shows a loaded ad once; context must be an Activity. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        StandIn.showFullScreen((Activity) context, () -> deliver(l -> l.onAdClicked(this)),
                () -> deliver(l -> l.onInterstitialDismissed(this)));
        deliver(l -> l.onInterstitialDisplayed(this));
        deliver(l -> l.onLoggingImpression(this));
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }

    private void deliver(Consumer<InterstitialAdListener> event) {
        StandIn.post(() -> {
            if (listener != null) {
                event.accept(listener);
            }
        });
    }

    public static class InterstitialLoadAdConfig
            extends LoadAdConfig<InterstitialLoadAdConfig, InterstitialAdListener> {
    }
}
