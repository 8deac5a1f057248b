// Stand-in for the InMobi SDK, written for this project: no network, no rendering.
package com.inmobi.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;

/**
 * A banner View. Its first attachment to a window after a load reports the impression; a click on
 * it (performClick) reports the click.
 */
public class InMobiBanner extends FrameLayout {

    private final AdLoader<InMobiBanner> loader;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        loader = new AdLoader<>(this, placementId, null);
    }

    public void setListener(BannerAdEventListener listener) {
        loader.listener = listener;
    }

    public PreloadManager getPreloadManager() {
        return loader;
    }

    /** Fetches and loads in one go. */
    public void load() {
        loader.preload();
        loader.load();
    }

    /** Loads the ad of a bid response; an empty response fails. */
    public void load(byte[] response) {
        if (response == null || response.length == 0) {
            loader.post(l -> l.onAdLoadFailed(this, new InMobiAdRequestStatus("NO_FILL: empty response")));
            return;
        }
        load();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        loader.impression();
    }

    @Override
    public boolean performClick() {
        if (loader.ready) {
            loader.click();
        }
        return super.performClick();
    }
}
