/*
 * Drives an InMobi full-screen rewarded ad through the preload manager's two stages. preload2
 * fetches a bid and counts the latch down whether the fetch succeeds or fails. requestAd then
 * loads the fetched ad and reports loaded or failed to the listener. show plays the ad on the UI
 * thread of the Activity context once it is ready. During play the ad's callbacks map display to
 * onAdShow, unlocked rewards to completion then reward, dismissal to onAdClosed and clicks to
 * onAdClick. setContainer ignores the container it is given.
 */
package com.facebook.mediation.inmobi;

import ads.bid.config.BidConfig;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.facebook.ads.controller.AdController;
import com.facebook.ads.controller.AdListener2;
import com.facebook.biddingkit.gen.Bid;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.jh.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Bidding controller for one InMobi rewarded video, an InMobiInterstitial whose placement rewards.
 * preload2 fetches a bid, requestAd loads the fetched ad, and show displays it.
 */
public class InMobiVideoController extends AdController {

    private BidConfig bidConfig;
    private Context context;
    private AdListener2 listener;
    private InMobiInterstitial rewardedAd;
    /**
     * Bid scaled by 100; it stays zero when the fetch fails.
     */
    private double bidPrice;

    public InMobiVideoController(Context context, BidConfig bidConfig) {
        this.context = context;
        this.bidConfig = bidConfig;
    }

    private void logEvent(String event) {
        LogUtils.LogDByDebug(bidConfig.platformId + "------Inmobi Video " + "-" + event);
    }

    @Override
    public void preload2(final CountDownLatch latch) {
        // The placement id is the second comma-separated entry of adIdVals, as for the interstitial.
        long placementId = Long.parseLong(bidConfig.adIdVals.split(",")[1]);
        // Reset so a failed fetch reports zero rather than the previous round's price.
        bidPrice = 0;
        // A new ad object is made on every preload2, replacing the previous reference.
        rewardedAd = new InMobiInterstitial(context, placementId, new InterstitialAdEventListener() {
            @Override
            public void onAdFetchSuccessful(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                logEvent(" onAdFetchSuccessful price " + adMetaInfo.getBid());
                // For example a bid of 2.5 gives a price of 250.
                bidPrice = adMetaInfo.getBid() * 100;
                latch.countDown();
            }

            @Override
            public void onAdFetchFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                logEvent(" onAdFetchFailed " + inMobiAdRequestStatus.getMessage());
                // Counted down on failure too, so the waiting caller is released either way.
                latch.countDown();
            }

            @Override
            public void onAdLoadSucceeded(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                logEvent(" onAdLoadSucceeded ");
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onAdLoadFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                logEvent(" onAdLoadFailed ");
                if (listener != null) {
                    listener.onAdLoadFailed();
                }
            }

            @Override
            public void onAdDisplayed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                logEvent(" onAdDisplayed ");
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onRewardsUnlocked(@NonNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> rewards) {
                logEvent(" onRewardsUnlocked ");
                if (listener != null) {
                    // The rewards map is not passed on; the listener gets completion and then a
                    // reward with an empty payload.
                    listener.onAdCompleted();
                    listener.onAdRewarded("");
                }
            }

            @Override
            public void onAdDismissed(@NonNull InMobiInterstitial inMobiInterstitial) {
                logEvent(" onAdDismissed ");
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onAdClicked(@NonNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                logEvent(" onAdClicked ");
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        rewardedAd.getPreloadManager().preload();
    }

    @Override
    public void setContainer(ViewGroup containerView) {
    }

    @Override
    public double getBidPrice2() {
        return bidPrice;
    }

    @Override
    public void show() {
        logEvent(" showAd ");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isReady keeps show from running before the load has finished; in that case show
                // does nothing and no callback follows.
                if (rewardedAd != null && rewardedAd.isReady()) {
                    rewardedAd.show();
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
        // Without a prior preload2 there is no ad, so nothing loads and no loaded or failed
        // callback follows.
        if (rewardedAd != null) {
            rewardedAd.getPreloadManager().load();
        }
    }

    @Override
    public void destroy() {
    }
}
