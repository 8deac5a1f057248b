// Stand-in for the InMobi SDK, written for this project: no network, no rendering.
package com.inmobi.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.inmobi.ads.listeners.NativeAdEventListener;

/**
 * A native ad: its texts once loaded, and a primary View whose first attachment to a window
 * reports the impression and whose click (performClick) reports the click.
 */
public class InMobiNative {

    private final AdLoader<InMobiNative> loader;

    public InMobiNative(Context context, long placementId, NativeAdEventListener listener) {
        loader = new AdLoader<>(this, placementId, listener);
    }

    public PreloadManager getPreloadManager() {
        return loader;
    }

    /** Fetches and loads in one go. */
    public void load() {
        loader.preload();
        loader.load();
    }

    public boolean isReady() {
        return loader.ready;
    }

    public String getAdTitle() {
        return loader.ready ? "InMobi stand-in ad" : null;
    }

    public String getAdDescription() {
        return loader.ready ? "Native ad of the InMobi stand-in" : null;
    }

    public String getAdCtaText() {
        return loader.ready ? "Open" : null;
    }

    public String getAdIconUrl() {
        return loader.ready ? "" : null;
    }

    /** The ad's main View, or null before a load. */
    public View getPrimaryViewOfWidth(Context context, View convertView, ViewGroup parent, int width) {
        if (!loader.ready) {
            return null;
        }
        return new FrameLayout(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                loader.impression();
            }

            @Override
            public boolean performClick() {
                loader.click();
                return super.performClick();
            }
        };
    }
}
