/*
 * Wraps a Chartboost Helium rewarded ad for a bidding round. preload2 builds and loads a fresh ad.
 * When the ad caches, it stores the price, the winning partner, a report key and any error, then
 * counts the caller's latch down so getBidPrice2 can be read. requestAd makes no new load; it
 * replays that cached outcome to the listener as a request followed by loaded or failed. show then
 * plays the ad, and the ad's own callbacks forward show, click, close and reward events, adding a
 * report call whenever a report key was matched.
 */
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
import com.chartboost.heliumsdk.ad.HeliumRewardedAd;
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
 * Class to control the rewarded video ad of chartboost. preload2 caches the ad and its price;
 * requestAd replays that result to the listener, as the interstitial does.
 */
public class RewardedVideoController extends AdController {

    private HeliumRewardedAd rewardedAd;
    /**
     * Price the bidder compares: the cached "price" extra times 100, zero until onAdCached sets
     * it.
     */
    private double ecpm;
    /**
     * Key from HeliumReportManager for the winning partner; while it is empty every report call is
     * skipped.
     */
    private String reportKey = "";
    private String partnerName = "";
    /**
     * Error from the last onAdCached; null means the cache succeeded, and requestAd picks loaded
     * or failed from it.
     */
    private ChartboostMediationAdException adError;

    /**
     * Passed to the HeliumRewardedAd constructor in preload2, so setPlacementName must run before
     * preload2.
     */
    private String placementName;
    private AdListener2 listener;
    private BidConfig bidConfig;
    private PlatformConfig platformConfig;
    private Context context;

    public RewardedVideoController(Context context, BidConfig bidConfig, PlatformConfig platformConfig) {
        this.context = context;
        this.bidConfig = bidConfig;
        this.platformConfig = platformConfig;
    }

    /**
     * Overrides platformConfig.platId from the winning partner name, as the interstitial does.
     */
    private void mapPlatform(String mediator) {
        // With no partner name the current platId is left as it is.
        if (TextUtils.isEmpty(mediator)) {
            return;
        }
        // The first test needs an exact name but the second only a substring, so any partner name
        // containing "google" takes the second id.
        if (mediator.equals("mintegral")) {
            platformConfig.platId = 661;
        } else if (mediator.contains("google")) {
            platformConfig.platId = 177;
        }
    }

    private void logDebug(String log) {
        LogUtils.LogDByDebug(bidConfig.platformId + "------Chartboost Video " + "-" + log);
    }

    @Override
    public void preload2(CountDownLatch latch) {
        logDebug(" preLoadAd");
        // Cleared first so a round whose cache has not yet arrived reports no price, partner or
        // key from the round before.
        ecpm = 0;
        reportKey = "";
        partnerName = "";
        // The previous ad is cleared and destroyed before it is replaced, so only one ad object is
        // held at a time.
        if (rewardedAd != null) {
            rewardedAd.clearLoaded();
            rewardedAd.destroy();
            rewardedAd = null;
        }
        rewardedAd = new HeliumRewardedAd(context, placementName, new HeliumFullscreenAdListener() {
            @Override
            public void onAdShown(@NonNull String placementName, @Nullable ChartboostMediationAdException heliumAdError) {
                // A non-null error means the show failed; the listener gets the message and no
                // show report is sent.
                if (heliumAdError != null) {
                    logDebug(" onAdShow failed errorMsg: " + heliumAdError.getMessage());
                    if (null != listener) {
                        listener.onAdShowFailed(heliumAdError.getMessage());
                    }
                } else {
                    logDebug(" onAdShow success ");
                    if (null != listener) {
                        listener.onAdShow();
                        // A show report goes out only when a listener is set and a partner key was
                        // matched.
                        if (!TextUtils.isEmpty(reportKey)) {
                            HeliumReportManager.getInstance().reportShow(reportKey);
                        }
                    }
                }
            }

            @Override
            public void onAdClicked(@NonNull String placementName) {
                logDebug("onAdClick placementName: " + placementName);
                if (null != listener) {
                    listener.onAdClick();
                    if (!TextUtils.isEmpty(reportKey)) {
                        HeliumReportManager.getInstance().reportClick(reportKey);
                    }
                }
            }

            @Override
            public void onAdClosed(@NonNull String placementName, @Nullable ChartboostMediationAdException heliumAdError) {
                logDebug("onAdClose placementName: " + placementName + " heliumAdError: " + heliumAdError);
                if (null != listener) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onAdImpressionRecorded(@NonNull String placementName) {
                logDebug(" onImpressionRecorded");
            }

            @Override
            public void onAdRewarded(@NonNull String placementName) {
                logDebug(" onAdRewarded ");
                // A reward is forwarded as completion followed by a reward with an empty payload.
                if (null != listener) {
                    listener.onAdCompleted();
                    listener.onAdRewarded("");
                }
            }

            @Override
            public void onAdCached(@NonNull String placementName, @NonNull String heliumAdId, @NonNull Map<String, String> extras, @Nullable ChartboostMediationAdException heliumAdError) {
                logDebug("onAdCache placementName: " + placementName + " heliumAdError: " + heliumAdError);
                // The outcome is only stored here and replayed later by requestAd, so this
                // callback tells the listener nothing itself.
                adError = heliumAdError;
                // For example a "price" extra of "1.5" gives an ecpm of 150.
                ecpm = TypeUtil.getDouble(extras.get("price")) * 100;
                partnerName = TypeUtil.getString(extras.get("partner_id"));
                logDebug("didReceiveWinningBid ecpm: " + ecpm + " name " + partnerName);
                reportKey = HeliumReportManager.getInstance().matchPlatformKey(partnerName, 4);
                // The latch is counted down whether the cache succeeded or failed, so a caller
                // waiting on it is released either way.
                latch.countDown();
            }
        });
        // Loading starts only after the listener is attached, so the cache callback cannot be
        // missed.
        rewardedAd.load();
    }

    @Override
    public double getBidPrice2() {
        return ecpm;
    }

    @Override
    public void show() {
        // The show is posted to the UI thread through a cast, so context must be an Activity or
        // the cast throws.
        logDebug(" showAd ");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Null when preload2 has never run, in which case nothing is shown.
                if (rewardedAd != null) {
                    rewardedAd.show();
                }
            }
        });
    }

    @Override
    public void setListener(AdListener2 adListener) {
        listener = adListener;
    }

    public void setPlacementName(String placementName) {
        this.placementName = placementName;
    }

    @Override
    public void requestAd(Bid bidRequest) {
        logDebug(" loadAd ");
        // Uses the partner stored by the last cache, so requestAd must follow the cache callback
        // to map the right platform.
        mapPlatform(partnerName);
        if (listener != null) {
            listener.onAdRequest();
            if (!TextUtils.isEmpty(reportKey)) {
                HeliumReportManager.getInstance().reportRequest(reportKey);
            }
        }
        // Loaded or failed is decided by the stored error, not by a new load; a fill report goes
        // only with the loaded case.
        if (adError == null) {
            if (listener != null) {
                listener.onAdLoaded();
                if (!TextUtils.isEmpty(reportKey)) {
                    HeliumReportManager.getInstance().reportFill(reportKey);
                }
            }
        } else {
            logDebug(" loadAd failed errorMsg: " + adError.getMessage());
            if (listener != null) {
                listener.onAdLoadFailed();
            }
        }
    }

    @Override
    public void setContainer(ViewGroup adContainer) {
    }

    @Override
    public void destroy() {
    }
}
