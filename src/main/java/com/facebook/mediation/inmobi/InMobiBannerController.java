/*
 * Splits InMobi's preload manager work into two stages. The fetch in preload2 yields only a bid
 * price and counts the latch down on success or failure, while the load in requestAd drives the
 * listener's loaded or failed callback. The banner, price and container are shared between these
 * steps, and the view work in show and destroy is posted to the UI thread of the Activity passed
 * as context. The expected order is setListener and setContainer, preload2, a wait on the latch,
 * getBidPrice2, requestAd, then show.
 */
package com.facebook.mediation.inmobi;

import ads.bid.config.BidConfig;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.facebook.ads.controller.AdController;
import com.facebook.ads.controller.AdListener2;
import com.facebook.biddingkit.gen.Bid;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.jh.utils.LogUtils;
import com.weltaria.common.utils.CommonUtil;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Bidding controller for one InMobi banner. preload2 fetches a bid, requestAd loads the fetched
 * ad, and show places the banner into the container.
 */
public class InMobiBannerController extends AdController {

    private BidConfig bidConfig;
    private Context context;
    private AdListener2 listener;
    private InMobiBanner banner;
    private ViewGroup container;
    /**
     * Bid scaled by 100; it stays zero when the fetch fails.
     */
    private double bidPrice;

    public InMobiBannerController(Context context, BidConfig bidConfig) {
        this.context = context;
        this.bidConfig = bidConfig;
    }

    private void logEvent(String event) {
        LogUtils.LogDByDebug(bidConfig.platformId + "------Inmobi Banner " + "-" + event);
    }

    @Override
    public void preload2(final CountDownLatch latch) {
        // The placement id is the second comma-separated entry of adIdVals, as for the interstitial.
        long placementId = Long.parseLong(bidConfig.adIdVals.split(",")[1]);
        // Reset so a failed fetch reports zero rather than an older price.
        bidPrice = 0;
        // Each preload2 creates a new banner and replaces the reference to the previous one.
        banner = new InMobiBanner(context, placementId);
        banner.setListener(new BannerAdEventListener() {
            @Override
            public void onAdFetchSuccessful(@NonNull InMobiBanner inMobiBanner, @NonNull AdMetaInfo adMetaInfo) {
                logEvent(" onAdFetchSuccessful price " + adMetaInfo.getBid());
                // For example a bid of 0.85 becomes a price of 85.
                bidPrice = adMetaInfo.getBid() * 100;
                latch.countDown();
            }

            @Override
            public void onAdFetchFailed(@NonNull InMobiBanner inMobiBanner, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                logEvent(" onAdFetchFailed " + inMobiAdRequestStatus.getMessage());
                // Counted down on failure as well, so the waiting caller is released either way.
                latch.countDown();
            }

            @Override
            public void onAdLoadSucceeded(@NonNull InMobiBanner inMobiBanner, @NonNull AdMetaInfo adMetaInfo) {
                logEvent(" onAdLoadSucceeded ");
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onAdLoadFailed(@NonNull InMobiBanner inMobiBanner, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                logEvent(" onAdLoadFailed ");
                if (listener != null) {
                    listener.onAdLoadFailed();
                }
            }

            @Override
            public void onAdImpression(@NonNull InMobiBanner inMobiBanner) {
                logEvent(" onAdImpression ");
                if (listener != null) {
                    // The listener hears of the show from the impression callback, not from adding
                    // the view to the container.
                    listener.onAdShow();
                }
            }

            @Override
            public void onAdClicked(@NonNull InMobiBanner inMobiBanner, Map<Object, Object> map) {
                logEvent(" onAdClicked ");
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        // Starts only the fetch; the ad is not loaded until requestAd.
        banner.getPreloadManager().preload();
    }

    @Override
    public double getBidPrice2() {
        return bidPrice;
    }

    @Override
    public void show() {
        logEvent(" showAdView ");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The banner is full width, 50 dp high and centered, alone in the container.
                if (container != null && banner != null) {
                    container.removeAllViews();
                    // dip2px turns the 50 dp height into pixels for this screen's density.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(context, 50.0f));
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    container.addView(banner, params);
                }
            }
        });
    }

    @Override
    public void setListener(AdListener2 adListener) {
        listener = adListener;
    }

    @Override
    public void requestAd(Bid bid) {
        logEvent(" loadAd ");
        if (listener != null) {
            listener.onAdRequest();
        }
        // Without a prior preload2 there is no banner, so nothing is loaded and no loaded or
        // failed callback follows.
        if (banner != null) {
            banner.getPreloadManager().load();
        }
    }

    @Override
    public void setContainer(ViewGroup containerView) {
        container = containerView;
    }

    @Override
    public void destroy() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only detaches the banner from the container; the banner object itself is kept.
                if (container != null && banner != null) {
                    container.removeView(banner);
                }
            }
        });
    }
}
