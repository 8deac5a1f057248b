package com.facebook.chartboost.adapter.ads;

import ads.bid.config.BidConfig;
import ads.bid.config.PlatformConfig;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chartboost.heliumsdk.ad.HeliumFullscreenAdListener;
import com.chartboost.heliumsdk.ad.HeliumInterstitialAd;
import com.chartboost.heliumsdk.domain.ChartboostMediationAdException;
import com.facebook.chartboost.adapter.HeliumReportManager;
import com.facebook.ads.controller.AdController;
import com.facebook.ads.controller.AdListener2;
import com.facebook.biddingkit.gen.Bid;
import com.jh.utils.LogUtils;
import com.weltaria.common.utils.TypeUtil;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Class to control call the interstitial ad
 * of chartboost
 */
public class ChartboostInterstitialController extends AdController {

    private HeliumInterstitialAd interstitialAd;
    /**
     * Price from the cached ad's extras times 100. It is 0 until onAdCached runs, and preload2
     * resets it to 0 on every call.
     */
    private double ecpm; //Is assigned in onAdCached
    private String reportKey = ""; //Is assigned in onAdCached
    private String partnerName = ""; //Is assigned in onAdCached
    /**
     * Null when the last cache succeeded, and requestAd reports a load failure when it is set.
     * preload2 does not reset it, so it keeps its value until the next onAdCached.
     */
    private ChartboostMediationAdException adError; //Is assigned in onAdCached

    private String placementName; //The instance maintains a setter for this variable
    private AdListener2 listener;
    private BidConfig bidConfig;
    private PlatformConfig platformConfig;
    private Context context;

    //Constructors
    public ChartboostInterstitialController(Context context, BidConfig bidConfig, PlatformConfig platformConfig) {
        this.context = context;
        this.bidConfig = bidConfig;
        this.platformConfig = platformConfig;
    }
    /**
     * Overrides platformConfig.platId from the winning partner name, by an exact "mintegral" match
     * or any name containing "google". A null or empty name, or any other partner, leaves platId
     * unchanged.
     */
    private void mapPlatform(String mediator){
        if (TextUtils.isEmpty(mediator)){
            return;
        }
        switch (mediator){
            case "mintegral":
                platformConfig.platId = 661;
                break;
            default:
                if (mediator.contains("google")) {
                    //google
                    platformConfig.platId = 177;
                }
                break;
        }
    }
    private void logDebug(String log){
        LogUtils.LogDByDebug(bidConfig.platformId + "------Chartboost Inter " + "-" + log);
    }

    @Override
    public void preload2(CountDownLatch latch) {
        //Recreates and loads the interstitial; the latch is released
        // once the ad has been cached.
        logDebug(" preLoadAd");
        // Bid state is cleared first so a price or report key from the previous load is not reported
        // for the new ad while it loads.
        ecpm = 0;
        reportKey = "";
        partnerName = "";
        // Each preload replaces the instance, so the old ad is cleared and destroyed before the
        // new one is built.
        destroy();
        // The ad takes the placementName set at this moment, so setPlacementName has to be called
        // before preload2.
        interstitialAd = new HeliumInterstitialAd(context, placementName, new HeliumFullscreenAdListener() {
            @Override
            public void onAdShown(@NonNull String placementName, @Nullable ChartboostMediationAdException heliumAdError) {
                if (heliumAdError != null) {
                    if (null != listener) {
                        logDebug(" onAdShow failed errorMsg: " + heliumAdError.getMessage());
                        listener.onAdShowFailed(heliumAdError.getMessage());
                    }
                } else {
                    logDebug(" onAdShow success ");
                    if (null != listener) {
                        listener.onAdShow();
                        // Show, click, request and fill are reported only when onAdCached produced
                        // a report key. An empty key skips the report, but the listener is still
                        // called.
                        if (!TextUtils.isEmpty(reportKey)){
                            HeliumReportManager.getInstance().reportShow(reportKey);
                        }
                    }
                }
            }

            /**
             * Called when an ad click is recorded.
             *
             * @param placementName The name of the placement.
             */
            @Override
            public void onAdClicked(@NonNull String placementName) {
                logDebug("onAdClick placementName: " + placementName);
                if (null != listener) {
                    listener.onAdClick();
                    if (!TextUtils.isEmpty(reportKey)){
                        HeliumReportManager.getInstance().reportClick(reportKey);
                    }
                }
            }

            /**
             * Called when the ad is closed.
             *
             * @param placementName The name of the placement.
             * @param heliumAdError A ChartboostMediationAdException if there was an error closing the ad.
             */
            @Override
            public void onAdClosed(@NonNull String placementName, @Nullable ChartboostMediationAdException heliumAdError) {
                logDebug("onAdClose placementName: " + placementName + " heliumAdError: " + heliumAdError);
                if (null != listener) {
                    listener.onAdClosed();
                }
            }

            /**
             * Called when an impression is recorded.
             *
             * @param placementName The name of the placement.
             */
            @Override
            public void onAdImpressionRecorded(@NonNull String placementName) {
                logDebug(" onImpressionRecorded");
            }


            /**
             * Called when the ad grants a reward.
             *
             * @param placementName        The name of the placement.
             */
            @Override
            public void onAdRewarded(@NonNull String placementName) {
                logDebug(" onAdRewarded ");
            }

            /**
             * Called when an ad has been cached.
             *
             * @param placementName The name of the placement.
             * @param heliumAdId    A unique identifier assigned to this cached ad
             * @param extras        A map containing key/value pairs for the mediation partner and demand source
             */
            @Override
            public void onAdCached(@NonNull String placementName, @NonNull String heliumAdId, @NonNull Map<String, String> extras, @Nullable ChartboostMediationAdException heliumAdError) {
                logDebug("onAdCache placementName: " + placementName + " heliumAdError: " + heliumAdError);
                adError = heliumAdError;
                // The price extra is scaled by 100, e.g. "1.25" gives 125.0.
                ecpm = TypeUtil.getDouble(extras.get("price")) * 100;
                partnerName = TypeUtil.getString(extras.get("partner_id"));
                logDebug("didReceiveWinningBid ecpm: " + ecpm + " name " + partnerName);
                reportKey = HeliumReportManager.getInstance().matchPlatformKey(partnerName,1);
                // The latch is released on every cache callback, success or error, so a caller
                // waiting on it also wakes for a failed load.
                latch.countDown();
            }
        });
        interstitialAd.load();
    }

    @Override
    public double getBidPrice2() {
        // Stays 0 until the current load has cached.
        return ecpm;
    }

    @Override
    public void show() {
        //Invoking the UI method provided by the SDK, there may be a thread switch
        logDebug(" showAd ");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd!=null){
                    interstitialAd.show();
                }
            }
        });

    }

    @Override
    public void setListener(AdListener2 adListener) {
        //The listener assignment
        listener = adListener;
    }

    public void setPlacementName(String placementName){
        this.placementName = placementName;
    }

    @Override
    public void requestAd(Bid bidRequest) {
        //Reports the result of the ad cached in preload2
        logDebug(" loadAd ");
        // The partner from the last cache is mapped before the listener hears that the request
        // started.
        mapPlatform(partnerName);
        if (listener!=null){
            listener.onAdRequest();
            if (!TextUtils.isEmpty(reportKey)){
                HeliumReportManager.getInstance().reportRequest(reportKey);
            }
        }
        // No new load happens here. The result of the last preload2 is replayed to the listener.
        if (adError == null) {
            if (listener!=null){
                logDebug(" loadAd success ");
                listener.onAdLoaded();
                if (!TextUtils.isEmpty(reportKey)){
                    HeliumReportManager.getInstance().reportFill(reportKey);
                }
            }
        }else {
            logDebug(" loadAd failed errorMsg: " + adError.getMessage());
            if (listener!=null){
                listener.onAdLoadFailed();
            }
        }
    }

    @Override
    public void setContainer(ViewGroup adContainer) {
    }

    @Override
    public void destroy() {
        if (interstitialAd!=null){
            interstitialAd.clearLoaded();
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }


}
