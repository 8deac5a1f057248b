// Stand-in for the Chartboost Helium SDK, written for this project: no network, no rendering.
package com.chartboost.heliumsdk.ad;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.chartboost.heliumsdk.domain.ChartboostMediationAdException;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

/**
 * A banner View. A load fills as a full-screen ad's does; the first attachment to a window after it
 * reports the impression, and a click on the View (performClick) reports the click.
 */
public class HeliumBannerAd extends FrameLayout {

    private final String placementName;
    private final HeliumBannerAdListener listener;
    private boolean loaded;
    private boolean impressed;

    public HeliumBannerAd(Context context, String placementName, HeliumBannerAdListener listener) {
        super(context);
        this.placementName = placementName;
        this.listener = listener;
    }

    public void load() {
        impressed = false;
        loaded = !TextUtils.isEmpty(placementName);
        String loadId = UUID.randomUUID().toString();
        Map<String, String> bid = loaded ? HeliumFullscreenAd.winningBid() : Collections.emptyMap();
        ChartboostMediationAdException error = loaded ? null : new ChartboostMediationAdException("no placement name");
        HeliumFullscreenAd.post(() -> {
            if (listener != null) {
                listener.onAdCached(placementName, loadId, bid, error);
            }
        });
    }

    public void clearAd() {
        loaded = false;
    }

    public void destroy() {
        loaded = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && !impressed && listener != null) {
            impressed = true;
            HeliumFullscreenAd.post(() -> listener.onAdImpressionRecorded(placementName));
        }
    }

    @Override
    public boolean performClick() {
        if (loaded && listener != null) {
            HeliumFullscreenAd.post(() -> listener.onAdClicked(placementName));
        }
        return super.performClick();
    }
}
