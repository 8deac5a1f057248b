// Stand-in for the Facebook Audience Network SDK, written for this project: a native banner. The app
// lays out its texts and registers its view: a click on that view (or on the icon) is a click,
// and the view being attached to a window logs an impression.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.function.Consumer;

public class NativeBannerAd extends NativeAdBase {

    private final String placementId;
    private NativeAdListener listener;
    private boolean loaded;
    private View registeredView;
    private MediaView registeredIcon;

    private final View.OnAttachStateChangeListener impressionLogger = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            deliver(l -> l.onLoggingImpression(NativeBannerAd.this));
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
        }
    };

    public NativeBannerAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public NativeLoadAdConfig buildLoadAdConfig() {
        return new NativeLoadAdConfig();
    }

    /** Fills when the placement id and a bid payload are given, else fails with no fill. */
    public void loadAd(NativeLoadAdConfig config) {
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

    public String getAdvertiserName() {
        return "Advertiser";
    }

    public String getAdSocialContext() {
        return "Sponsored";
    }

    public String getAdCallToAction() {
        return "Learn More";
    }

    public void registerViewForInteraction(View view, MediaView icon) {
        unregisterView();
        registeredView = view;
        registeredIcon = icon;
        View.OnClickListener click = v -> deliver(l -> l.onAdClicked(this));
        view.setOnClickListener(click);
        icon.setOnClickListener(click);
        view.addOnAttachStateChangeListener(impressionLogger);
        if (view.isAttachedToWindow()) {
            impressionLogger.onViewAttachedToWindow(view);
        }
    }

    public void unregisterView() {
        if (registeredView != null) {
            registeredView.setOnClickListener(null);
            registeredIcon.setOnClickListener(null);
            registeredView.removeOnAttachStateChangeListener(impressionLogger);
            registeredView = null;
        }
    }

    public void destroy() {
        unregisterView();
        loaded = false;
        listener = null;
    }

    private void deliver(Consumer<NativeAdListener> event) {
        StandIn.post(() -> {
            if (listener != null) {
                event.accept(listener);
            }
        });
    }
}
