/*
 * Puts a Facebook interstitial ad behind the AdController interface. requestAd destroys any
 * earlier ad, creates an InterstitialAd for the bid's placement id and loads it with the bid
 * payload, with this object as its listener. The SDK's load, error, display, click and dismiss
 * callbacks are then passed on to the AdListener2 given by setListener. show runs on the UI thread
 * and shows the ad only once it reports as loaded. The interstitialAd field is the only ad state
 * and is cleared on dismissal and on destroy, and setListener has to come before requestAd for the
 * request and load events to reach a listener.
 */
package com.facebook.adapter.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import ads.bid.config.BidConfig;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.controller.AdController;
import com.facebook.ads.controller.AdListener2;
import com.facebook.biddingkit.gen.Bid;
import com.jh.utils.LogUtils;

public class InterstitialController extends AdController implements InterstitialAdListener {
    private BidConfig bidConfig;
    private Context context;
    @Nullable private InterstitialAd interstitialAd;

    private AdListener2 listener;


    public InterstitialController(Context context, BidConfig bidConfig) {
        this.context = context;
        this.bidConfig = bidConfig;
    }

    private void log(String msg) {
        String tag = bidConfig.platformId + "------Facebook Inter ";
        LogUtils.LogDByDebug(tag + "-" + msg);
    }
    /**
     * Does nothing when no ad is held, so it can run more than once, as it does on dismissal and
     * again on destroy.
     */
    private void destroyAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }
    @Override
    public void show() {
        // The context must be an Activity or the cast throws ClassCastException. If no ad is
        // loaded, the call does nothing and fires no callback.
        log(" showAd ");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd != null) {
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    }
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
        log(" loadAd ");
        if (listener != null) {
            listener.onAdRequest();
        }
        // The earlier ad is destroyed before the field is overwritten, so at most one
        // InterstitialAd is held at a time.
        destroyAd();

        interstitialAd = new InterstitialAd(context, bidRequest.getPlacementId());
        // The bid's payload goes along with the load, and withAdListener(this) routes the SDK
        // callbacks to the methods below.
        InterstitialAd.InterstitialLoadAdConfig interstitialLoadAdConfig = interstitialAd
                .buildLoadAdConfig()
                .withAdListener(this)
                .withBid_2(bidRequest.getPayload())
                .build_2();
        interstitialAd.loadAd(interstitialLoadAdConfig);
    }


    @Override
    public void onAdClicked(Ad ad) {
        log("Interstitial Clicked");
        if (listener != null) {
            listener.onAdClick();
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        log("Ad Loaded");
        if (listener != null) {
            listener.onAdLoaded();
        }

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        log("Interstitial failed to load: " + adError.getErrorMessage());

        if (listener != null) {
            listener.onAdLoadFailed();
        }
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // The ad is released before onAdClosed is sent, so another show needs a fresh requestAd
        // first.
        destroyAd();
        log("Interstitial Dismissed");
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        log("Interstitial Displayed");
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        log("Interstitial impression logged!");
    }

    @Override
    public void setContainer(ViewGroup contentView) {

    }

    @Override
    public void destroy() {
        destroyAd();
    }
}
