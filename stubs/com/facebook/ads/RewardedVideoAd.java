// Stand-in for the Facebook Audience Network SDK, written for this project: a full-screen rewarded
// video. show() puts a view over the activity (see StandIn.showFullScreen): clicking it is a
// click, its close button (android.R.id.closeButton) closes the ad. The stand-in's video has no
// length, so it is completed as soon as it is shown.
package com.facebook.ads;

import android.app.Activity;
import android.content.Context;

import java.util.function.Consumer;

public class RewardedVideoAd implements Ad {

    private final Context context;
    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public RewardedVideoLoadAdConfig buildLoadAdConfig() {
        return new RewardedVideoLoadAdConfig();
    }

    /** Fills when the placement id and a bid payload are given, else fails with no fill. */
    public void loadAd(RewardedVideoLoadAdConfig config) {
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
                () -> deliver(RewardedVideoAdListener::onRewardedVideoClosed));
        deliver(l -> l.onLoggingImpression(this));
        deliver(RewardedVideoAdListener::onRewardedVideoCompleted);
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }

    private void deliver(Consumer<RewardedVideoAdListener> event) {
        StandIn.post(() -> {
            if (listener != null) {
                event.accept(listener);
            }
        });
    }

    public static class RewardedVideoLoadAdConfig
            extends LoadAdConfig<RewardedVideoLoadAdConfig, RewardedVideoAdListener> {
    }
}
