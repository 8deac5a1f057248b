/*
 * Wraps an InMobi interstitial behind AdController in two phases. preload2 fetches an ad to learn
 * its bid, requestAd then loads it, and show displays it on the UI thread. preload2 must run
 * first, because requestAd and show act only on the interstitial it creates. The latch passed to
 * preload2 is counted down once the fetch succeeds or fails, and getBidPrice2 reads the price it
 * leaves. InMobi callbacks are forwarded to the AdListener2 given to setListener, and events
 * arriving before a listener is set are dropped.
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

public class InMobiInterstitialController extends AdController {

    private BidConfig bidConfig;
    private Context context;
    private AdListener2 listener;
    InMobiInterstitial interstitial;
    private double bidPrice;

    public InMobiInterstitialController(Context context, BidConfig bidConfig) {
        this.context = context;
        this.bidConfig = bidConfig;
    }

    private void logEvent(String event) {
        String tag = bidConfig.platformId + "------Inmobi Inter ";
        LogUtils.LogDByDebug(tag + "-" + event);
    }

    @Override
    public void preload2(final CountDownLatch latch) {
        // The placement id is the second comma-separated entry of adIdVals, so "app,12345" gives
        // 12345. A missing second entry throws ArrayIndexOutOfBoundsException, and a non-numeric
        // one throws NumberFormatException.
        long placementId = Long.parseLong(bidConfig.adIdVals.split(",")[1]);
        // Reset so that a failed fetch leaves getBidPrice2 at 0 rather than the price from an
        // earlier preload.
        bidPrice = 0;
        interstitial = new InMobiInterstitial(context, placementId, new InterstitialAdEventListener() {
            @Override
            public void onAdLoadFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                logEvent(" onAdLoadFailed ");
                if (listener != null) {
                    listener.onAdLoadFailed();
                }
            }

            @Override
            public void onAdLoadSucceeded(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                logEvent(" onAdLoadSucceeded ");
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onAdFetchSuccessful(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                logEvent(" onAdFetchSuccessful ");
                double priceVal = adMetaInfo.getBid();
                logEvent("inmobi auction success price " + priceVal);

                // The bid is scaled by 100, so 1.25 becomes 125.0. It is stored before countDown
                // so that a thread released by the latch reads the new price.
                bidPrice = priceVal * 100;
                latch.countDown();
            }

            @Override
            public void onAdFetchFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                logEvent(" onAdFetchFailed inMobiAdRequestStatus " + inMobiAdRequestStatus.getMessage());
                // Counting down on failure too releases the waiting thread even when no price was
                // obtained, and bidPrice stays 0.
                latch.countDown();
            }

            @Override
            public void onAdDisplayed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                logEvent(" onAdDisplayed ");
                if (listener != null) {
                    listener.onAdShow();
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
        // This only fetches the ad. requestAd later loads it through the same preload manager.
        interstitial.getPreloadManager().preload();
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
        // The cast needs the constructor's context to be an Activity, otherwise it throws
        // ClassCastException.
        Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If preload2 never ran or the ad is not ready yet, show does nothing and no
                // listener event follows.
                if (interstitial != null && interstitial.isReady()) {
                    interstitial.show();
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
        // onAdRequest is reported even when interstitial is null, in which case nothing loads and
        // no load callback follows.
        if (listener != null) {
            listener.onAdRequest();
        }
        if (interstitial != null) {
            interstitial.getPreloadManager().load();
        }
    }

    @Override
    public void destroy() {

    }
}
