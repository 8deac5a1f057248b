/*
 * Drives one Pangle app-open ad through bidding. preload2 loads it and records its price,
 * getBidPrice2 hands the price to the auction, and requestAd attaches the shared adListener and
 * reports loaded or failed to the AdListener2. show then displays the ad over the Activity held as
 * context. The ad, price and listener fields tie these calls together, and destroy only drops the
 * ad reference.
 */
package com.facebook.ads.factory;

import ads.bid.config.BidConfig;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;
import com.facebook.ads.controller.AdController;
import com.facebook.ads.controller.AdListener2;
import com.facebook.biddingkit.gen.Bid;
import com.jh.utils.LogUtils;
import com.weltaria.common.utils.PriceUtils;

import java.util.concurrent.CountDownLatch;

/**
 * App-open controller. It has no setBidResult override, and its requestAd runs on the caller's
 * thread rather than the UI thread.
 */
public class PangleSplashController extends AdController {

    private Context context;
    private BidConfig bidConfig;

    private PAGAppOpenAd appOpenAd;

    private AdListener2 listener;

    /**
     * Parsed price times 100, reset to 0 at each preload2.
     */
    private double price;

    /**
     * Prefix of every debug line from this controller.
     */
    private static String TAG = "DAU-Bidding-PangleSplashController";

    public PangleSplashController(Context context, BidConfig bidConfig) {
        super();
        this.context = context;
        this.bidConfig = bidConfig;
    }

    private void logDebug(String msg) {
        LogUtils.LogDByDebug( TAG + "-" + msg);
    }

    @Override
    public void preload2(CountDownLatch latch) {
        logDebug( "preLoadAd");
        String unitId = bidConfig.adIdVals.split(",")[1];
        // Only the price is reset: appOpenAd keeps an earlier round's ad if this load fails, and
        // requestAd would then report that ad as loaded.
        price = 0;
        logDebug( "mUnitid " + unitId);
        PAGAppOpenRequest request = new PAGAppOpenRequest();
        // Each callback path counts the latch down once.
        PAGAppOpenAd.loadAd(unitId, request, new PAGAppOpenAdLoadListener() {

            @Override
            public void onError(int code, String msg) {
                logDebug( " onError code " + code + " msg " + msg);
                latch.countDown();
            }

            @Override
            public void onAdLoaded(PAGAppOpenAd ad) {
                // An ad without extra info carries no price, so it is not stored.
                if (ad == null || ad.getMediaExtraInfo() == null) {
                    logDebug( " onError ad null ");
                    latch.countDown();
                    return;
                }

                appOpenAd = ad;
                double p = PriceUtils.parsePrice(ad.getMediaExtraInfo().get("price"));
                logDebug( "pangle auction success price " + p);
                // E.g. a parsed 1.5 becomes 150.0.
                price = p * 100;
                latch.countDown();
            }
        });
    }

    @Override
    public double getBidPrice2() {
        return price;
    }

    @Override
    public void show() {
        logDebug( "showAd");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (appOpenAd != null && context != null) {
                    appOpenAd.show((Activity) context);
                }
            }
        });
    }

    @Override
    public void setContainer(ViewGroup container) {
        //no need to implement for Splash
    }

    @Override
    public void setListener(AdListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void requestAd(Bid br) {
        logDebug( "load ");
        // onAdRequest comes first, then onAdLoaded or onAdLoadFailed depending only on whether an
        // ad is held, whatever its price.
        if (listener != null) {
            listener.onAdRequest();
        }
        if (appOpenAd != null) {
            appOpenAd.setAdInteractionListener(adListener);
            if (listener != null) {
                listener.onAdLoaded();
            }
        } else {
            if (listener != null) {
                listener.onAdLoadFailed();
            }
        }
    }

    @Override
    public void destroy() {
        logDebug( "onFinishClearCache");
        // After this, show and requestAd treat the controller as having no ad until the next
        // successful preload2.
        appOpenAd = null;
    }

    /**
     * One listener instance serves every round; it reads the listener field when each event
     * arrives, so a setListener after requestAd still takes effect.
     */
    private PAGAppOpenAdInteractionListener adListener = new PAGAppOpenAdInteractionListener() {

        @Override
        public void onAdShowed() {
            logDebug( " onAdShow ");
            if (listener != null)
                listener.onAdShow();
        }

        @Override
        public void onAdClicked() {
            logDebug( " onAdClicked ");
            if (listener != null)
                listener.onAdClick();
        }

        @Override
        public void onAdDismissed() {
            logDebug( " onAdDismissed ");
            if (listener != null)
                listener.onAdClosed();
        }
    };

}
