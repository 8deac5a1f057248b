/*
 * Shows a Facebook AdView banner for a won bid and relays its SDK events to the AdListener2 set by
 * setListener. requestAd replaces any previous AdView and starts loading with the bid payload.
 * show later attaches that AdView, centered, to the container given by setContainer. View work in
 * show and destroy is posted to the UI thread, so the context must be an Activity. An impression
 * clears AdManager's fbBannerRota flag, which stops FacebookBidAdapter from creating further
 * banner bidders.
 */
package com.facebook.adapter.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.controller.AdController;
import com.facebook.ads.controller.AdListener2;
import com.facebook.biddingkit.gen.Bid;
import com.jh.utils.LogUtils;
import ads.bid.config.BidConfig;
import ads.bid.manager.AdManager;

public class FacebookBannerAd extends AdController implements AdListener {

    private BidConfig config;
    private Context context;

    private AdView adView;
    private ViewGroup container;

    private AdListener2 callback;

    public FacebookBannerAd(Context context, BidConfig config) {
        this.context = context;
        this.config = config;
    }

    private void logEvent(String msg) {
        String orgTag = config.platformId + "------Facebook Banner ";
        LogUtils.LogDByDebug(orgTag + "-" + msg);
    }

    /**
     * Posted to the UI thread because it detaches the view; adView is destroyed, but the field
     * keeps its reference.
     */
    private void destroyBanner() {
        logEvent(" freeAd");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adView != null) {
                    if (container != null)
                        container.removeView(adView);
                    adView.destroy();
                }
            }
        });
    }

    @Override
    public void show() {
        logEvent(" showAdView ");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (container == null) {
                    return;
                }

                // Clears whatever the container held, including an earlier banner, before adding
                // the current one.
                container.removeAllViews();
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                if (adView != null) {
                    container.addView(adView, lp);
                }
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
        // The previous AdView is destroyed before a new one replaces it.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        try {
            // The placement id and payload both come from the winning bid. If construction throws,
            // adView stays null and the method returns without loading.
            adView = new AdView(context, request.getPlacementId(), request.getPayload());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adView == null) return;
        // This object is the SDK listener, so load results arrive at onAdLoaded or onError below.
        AdView.AdViewLoadConfig adViewLoadConfig = adView.buildLoadAdConfig()
                .withAdListener(this)
                .withBid_2(request.getPayload())
                .build_2();
        adView.loadAd(adViewLoadConfig);
    }

    @Override
    public void setContainer(ViewGroup viewGroup) {
        container = viewGroup;
    }

    @Override
    public void onAdClicked(Ad ad) {
        logEvent("banner Clicked");
        if (callback != null) {
            callback.onAdClick();
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        logEvent("banner Loaded");
        if (callback != null) {
            callback.onAdLoaded();
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        logEvent("banner failed to load: " + adError.getErrorMessage());
        if (callback != null) {
            callback.onAdLoadFailed();
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        logEvent("banner impression logged!");
        if (callback != null) {
            callback.onAdShow();
        }
        // Clearing this makes createAuctionBidder in FacebookBidAdapter return null for banner
        // slots from now on.
        AdManager.getInstance().fbBannerRota = false;
    }

    @Override
    public void destroy() {
        destroyBanner();
    }
}
