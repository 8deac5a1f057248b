// Stand-in for the Facebook Audience Network SDK, written for this project: a banner. It is a plain
// View: attached to a window it logs an impression, clicked it reports a click.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.function.Consumer;

public class AdView extends FrameLayout implements Ad {

    private final String placementId;
    private String bid;
    private AdListener listener;
    private boolean loaded;

    public AdView(Context context, String placementId, String bidPayload) {
        super(context);
        this.placementId = placementId;
        this.bid = bidPayload;
        setOnClickListener(v -> {
            if (loaded) {
                deliver(l -> l.onAdClicked(this));
            }
        });
    }

    public AdViewLoadConfig buildLoadAdConfig() {
        return new AdViewLoadConfig();
    }

    /** Fills when the placement id and a bid payload are given, else fails with no fill. */
    public void loadAd(AdViewLoadConfig config) {
        listener = config.listener;
        if (config.bid != null) {
            bid = config.bid;
        }
        boolean fill = StandIn.given(placementId, bid);
        deliver(l -> {
            loaded = fill;
            if (fill) {
                l.onAdLoaded(this);
            } else {
                l.onError(this, AdError.NO_FILL);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) {
            deliver(l -> l.onLoggingImpression(this));
        }
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }

    private void deliver(Consumer<AdListener> event) {
        StandIn.post(() -> {
            if (listener != null) {
                event.accept(listener);
            }
        });
    }

    public static class AdViewLoadConfig extends LoadAdConfig<AdViewLoadConfig, AdListener> {
    }
}
