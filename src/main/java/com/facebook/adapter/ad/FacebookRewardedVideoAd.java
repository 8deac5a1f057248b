/*
 * Wraps a Facebook RewardedVideoAd as an AdController. requestAd creates an ad for the bid's
 * placement and loads it with the bid payload, with this object as SDK listener. SDK events are
 * relayed to the AdListener2 from setListener, and show plays the ad on the UI thread only once it
 * has loaded. After the video closes, a new requestAd is needed before the next show.
 */
package com.facebook.adapter.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.facebook.ads.controller.AdController;
import com.facebook.ads.controller.AdListener2;
import com.facebook.biddingkit.gen.Bid;
import com.jh.utils.LogUtils;
import ads.bid.config.BidConfig;

/**
 * Full-screen rewarded video. It holds at most one RewardedVideoAd, replaced on each request and
 * released on close or destroy.
 */
public class FacebookRewardedVideoAd extends AdController implements RewardedVideoAdListener {

    private BidConfig config;
    private Context context;

    private AdListener2 callback;
    private @Nullable
    RewardedVideoAd rewardedVideoAd;

    public FacebookRewardedVideoAd(Context context, BidConfig config) {
        this.context = context;
        this.config = config;
    }

    private void logEvent(String msg) {
        String orgTag = config.platformId + "------Facebook Video ";
        LogUtils.LogDByDebug(orgTag + "-" + msg);
    }

    @Override
    public void show() {
        logEvent(" showAd");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Returns silently if nothing is loaded, for example after the video was closed
                // and released.
                if (rewardedVideoAd == null || !rewardedVideoAd.isAdLoaded()) {
                    return;
                }
                rewardedVideoAd.show();
            }
        });
    }

    @Override
    public void setListener(AdListener2 listener) {
        this.callback = listener;

    }

    @Override
    public void requestAd(Bid request) {
        logEvent(" loadAd");
        if (callback != null) {
            callback.onAdRequest();
        }
        // Releases the previous ad before the new one is created, so at most one is held.
        destroyAd();

        rewardedVideoAd = new RewardedVideoAd(context, request.getPlacementId());
        RewardedVideoAd.RewardedVideoLoadAdConfig loadAdConfig = rewardedVideoAd.buildLoadAdConfig().withAdListener(this)
                .withBid_2(request.getPayload()).build_2();

        if (null != rewardedVideoAd) {
            rewardedVideoAd.loadAd(loadAdConfig);
        }
    }

    /**
     * Full-screen playback needs no container, so the argument is ignored.
     */
    @Override
    public void setContainer(ViewGroup viewGroup) {

    }

    @Override
    public void onAdClicked(Ad ad) {
        logEvent("Rewarded Video Clicked");
        if (callback != null) {
            callback.onAdClick();
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        logEvent("Ad Loaded");
        if (callback != null) {
            callback.onAdLoaded();
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        logEvent("Rewarded Video failed to load: " + adError.getErrorMessage());
        if (callback != null) {
            callback.onAdLoadFailed();
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        logEvent("Rewarded Video impression logged!");
        if (callback != null) {
            callback.onAdShow();
        }
    }

    @Override
    public void onRewardedVideoClosed() {
        // The ad is released before onAdClosed is delivered, so show called from that callback
        // does nothing until a new request loads.
        destroyAd();
        logEvent("Rewarded Video Closed");
        if (callback != null) {
            callback.onAdClosed();
        }
    }

    private void destroyAd() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
    }


    @Override
    public void onRewardedVideoCompleted() {
        logEvent("Rewarded Video Completed");
        if (callback != null) {
            // Completion is reported twice, first as completed and then as rewarded.
            callback.onAdCompleted();
            callback.onAdRewarded("");
        }
    }

    @Override
    public void destroy() {
        destroyAd();
    }

}
