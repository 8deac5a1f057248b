// Stand-in for the InMobi SDK, written for this project: no network, no rendering.
package com.inmobi.ads;

import android.content.Context;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.HashMap;
import java.util.Map;

/**
 * A full-screen ad, interstitial or rewarded. show reports the display and impression; the shown
 * ad is {@link #showing()} until closed, and {@link #click()} and {@link #close()} stand for the
 * user's taps on it. Closing reports the reward, then the dismissal.
 */
public class InMobiInterstitial {

    private static InMobiInterstitial showing;

    private final InterstitialAdEventListener listener;
    private final AdLoader<InMobiInterstitial> loader;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.listener = listener;
        loader = new AdLoader<>(this, placementId, listener);
    }

    public PreloadManager getPreloadManager() {
        return loader;
    }

    public boolean isReady() {
        return loader.ready;
    }

    public void show() {
        if (!loader.ready) {
            return;
        }
        showing = this;
        AdMetaInfo info = loader.info();
        loader.post(l -> listener.onAdDisplayed(this, info));
        loader.impression();
        loader.ready = false;
    }

    /** The ad on screen, or null. */
    public static InMobiInterstitial showing() {
        return showing;
    }

    public void click() {
        if (showing == this) {
            loader.click();
        }
    }

    public void close() {
        if (showing != this) {
            return;
        }
        showing = null;
        Map<Object, Object> rewards = new HashMap<>();
        rewards.put("reward", 1);
        loader.post(l -> {
            listener.onRewardsUnlocked(this, rewards);
            listener.onAdDismissed(this);
        });
    }
}
