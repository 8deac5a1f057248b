/*
 * Wraps a HyBid interstitial for the bidding flow. preload2 builds and loads the ad, sets price
 * from its bid points and counts the latch down on load or failure, so getBidPrice2 is read after
 * the latch is released. requestAd reports loaded or failed from isReady and does not load again.
 * show displays the ad on the UI thread of the Activity context. The listener receives the click,
 * impression and dismiss events passed on from the SDK.
 */
package com.facebook.mediation.bidding.hybid.controller;

import ads.bid.config.BidConfig;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.facebook.ads.controller.AdController;
import com.facebook.ads.controller.AdListener2;
import com.facebook.biddingkit.gen.Bid;
import com.jh.utils.LogUtils;

import java.util.concurrent.CountDownLatch;

import net.pubnative.lite.sdk.interstitial.HyBidInterstitialAd;

public class HybidInterstitialController extends AdController {
    private Context context;
    private BidConfig bidConfig;
    private HyBidInterstitialAd interstitialAd;
    private AdListener2 listener;
    private double price;

    public HybidInterstitialController(Context ctx, BidConfig bidConfig) {
        this.context = ctx;
        this.bidConfig = bidConfig;
    }


    private void logEvent(String event) {
        String platformId = bidConfig.platformId + "";
        String tag = platformId + "------Hybid Inter ";
        LogUtils.LogDByDebug(tag + "-" + event);
    }

    @Override
    public void preload2(CountDownLatch countDownLatch) {
        // adIdVals must hold at least two comma-separated entries, and the second is the ad unit
        // id.
        String bidAdUnitId = bidConfig.adIdVals.split(",")[1];
        // Reset on each preload, so a failed load or one with zero points bids 0.
        this.price = 0;
        interstitialAd = new HyBidInterstitialAd(this.context, bidAdUnitId, new HyBidInterstitialAd.Listener() {
            @Override
            public void onInterstitialClick() {
                logEvent(" onInterstitialClick ");
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onInterstitialDismissed() {
                logEvent(" onInterstitialDismissed ");
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onInterstitialImpression() {
                logEvent(" onInterstitialImpression ");
                if (listener != null) {
                    listener.onAdShow();
                }
            }


            @Override
            public void onInterstitialLoadFailed(Throwable throwable) {
                logEvent(" onAdLoadFailed " + throwable.getMessage());
                // Released on failure too, and price keeps the 0 set at the start of preload2.
                countDownLatch.countDown();
            }

            @Override
            public void onInterstitialLoaded() {
                Integer bidPoints = interstitialAd.getBidPoints();
                logEvent(" onAdLoaded point " +  bidPoints);
                if (bidPoints > 0) {
                    // For example, 1500 points give 1.5, so price becomes 150.0.
                    double v = bidPoints / 1000.0;
                    logEvent("hybid auction success price " + v);
                    price = v * 100;
                }
                countDownLatch.countDown();
            }

        });
        // Starts loading after the listener has been attached in the constructor.
        interstitialAd.load();
    }

    @Override
    public double getBidPrice2() {
        return price;
    }

    @Override
    public void show() {
        logEvent(" showAd ");
        Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing when the ad is destroyed or not ready, and no show-failed event is
                // sent.
                if (interstitialAd != null && interstitialAd.isReady()) {
                    interstitialAd.show();
                }
            }
        });
    }

    @Override
    public void setListener(AdListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void requestAd(Bid bidRequest) {
        logEvent(" loadAd ");
        if (listener != null) {
            listener.onAdRequest();
        }
        // A missing ad or one that is not ready, including one already destroyed, is reported as a
        // load failure.
        if (interstitialAd == null || !interstitialAd.isReady()) {
            if (listener != null) {
                listener.onAdLoadFailed();
            }
        } else {
            if (listener != null) {
                listener.onAdLoaded();
            }
        }
    }

    /**
     * The interstitial appears through its own show call, so the container is ignored.
     */
    @Override
    public void setContainer(ViewGroup container) {

    }

    @Override
    public void destroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            // Cleared so that later show and requestAd calls find no ad.
            interstitialAd = null;
        }
    }
}
