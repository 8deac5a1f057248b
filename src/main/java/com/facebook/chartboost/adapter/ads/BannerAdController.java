/*
 * Loads a Helium banner ahead of the auction and replays its result later. preload2 drops any
 * earlier banner, resets price, key and partner, and starts a load whose onAdCached records error,
 * price and partner before counting down the latch. getBidPrice2 gives that price, requestAd maps
 * the partner and tells the listener loaded or failed, and show and destroy run on the UI thread.
 */
package com.facebook.chartboost.adapter.ads;

import ads.bid.config.BidConfig;
import ads.bid.config.PlatformConfig;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chartboost.heliumsdk.ad.HeliumBannerAd;
import com.chartboost.heliumsdk.ad.HeliumBannerAdListener;
import com.chartboost.heliumsdk.domain.ChartboostMediationAdException;
import com.facebook.chartboost.adapter.HeliumReportManager;
import com.facebook.ads.controller.AdController;
import com.facebook.ads.controller.AdListener2;
import com.facebook.biddingkit.gen.Bid;
import com.jh.utils.LogUtils;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.TypeUtil;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Class to control the banner ad of chartboost. preload2 caches the banner and its price;
 * requestAd replays that result to the listener, as the interstitial does, and show places the
 * banner into the container.
 */
public class BannerAdController extends AdController {

    private HeliumBannerAd bannerAd;
    private double ecpm;
    /**
     * Stays empty for partners other than mintegral and google, and every Helium report here is
     * skipped while it is empty.
     */
    private String reportKey = "";
    private String partnerName = "";
    /**
     * Null after a successful load. preload2 does not reset it, so until the new onAdCached
     * arrives requestAd acts on the previous load's outcome.
     */
    private ChartboostMediationAdException adError;

    private String placementName;
    private AdListener2 listener;
    private BidConfig bidConfig;
    private PlatformConfig platformConfig;
    private Context context;
    private ViewGroup container;

    public BannerAdController(Context context, BidConfig bidConfig, PlatformConfig platformConfig) {
        this.context = context;
        this.bidConfig = bidConfig;
        this.platformConfig = platformConfig;
    }

    /**
     * Overrides platformConfig.platId from the winning partner name, as the interstitial does.
     */
    private void mapPlatform(String mediator) {
        // An empty name, as right after preload2, leaves platId as it was; so does a name matching
        // neither rule.
        if (TextUtils.isEmpty(mediator)) {
            return;
        }
        // Exact match for mintegral but a substring test for google, so a name such as
        // google_bidding also maps to 177.
        if (mediator.equals("mintegral")) {
            platformConfig.platId = 661;
        } else if (mediator.contains("google")) {
            platformConfig.platId = 177;
        }
    }

    private void logDebug(String log) {
        LogUtils.LogDByDebug(bidConfig.platformId + "------Chartboost Banner " + "-" + log);
    }

    @Override
    public void preload2(CountDownLatch latch) {
        logDebug(" preLoadAd");
        // Cleared before the new load so getBidPrice2 reads 0 and requestAd maps nothing until
        // onAdCached fills them again.
        ecpm = 0;
        reportKey = "";
        partnerName = "";
        // The old banner is cleared and destroyed before being replaced, so at most one banner is
        // held.
        if (bannerAd != null) {
            bannerAd.clearAd();
            bannerAd.destroy();
            bannerAd = null;
        }
        bannerAd = new HeliumBannerAd(context, placementName, new HeliumBannerAdListener() {
            @Override
            public void onAdCached(@NonNull String placementName, @NonNull String loadId, @NonNull Map<String, String> winningBidInfo, @Nullable ChartboostMediationAdException heliumAdError) {
                logDebug("onAdCache placementName: " + placementName + " heliumAdError: " + heliumAdError);
                adError = heliumAdError;
                // The price arrives as a map string and is scaled by 100, so a price of 1.25 gives
                // an ecpm of 125.0.
                ecpm = TypeUtil.getDouble(winningBidInfo.get("price")) * 100;
                partnerName = TypeUtil.getString(winningBidInfo.get("partner_id"));
                logDebug("didReceiveWinningBid ecpm: " + ecpm + " name " + partnerName);
                // Ad type 0 is banner, so a mintegral win gives the key 661_0.
                reportKey = HeliumReportManager.getInstance().matchPlatformKey(partnerName, 0);
                // Counted down on success and on error alike, since the error is only stored here;
                // a load that never calls back never counts it down.
                latch.countDown();
            }

            @Override
            public void onAdImpressionRecorded(@NonNull String placementName) {
                logDebug(" onImpressionRecorded");
                // Without a listener the impression is neither passed on nor reported.
                if (null != listener) {
                    listener.onAdShow();
                    if (!TextUtils.isEmpty(reportKey)) {
                        HeliumReportManager.getInstance().reportShow(reportKey);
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
        });
        bannerAd.load();
    }

    @Override
    public double getBidPrice2() {
        return ecpm;
    }

    @Override
    public void show() {
        // show needs the context to be an Activity, since the view work is posted to its UI
        // thread.
        logDebug(" showAdView ");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The banner is full width, 50 dp high and centered, alone in the container.
                if (container != null && bannerAd != null) {
                    container.removeAllViews();
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(context, 50.0f));
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    container.addView(bannerAd, params);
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
        // Maps the partner cached by onAdCached onto platformConfig before any callback, so the
        // request and fill are credited to the winner.
        mapPlatform(partnerName);
        if (listener != null) {
            listener.onAdRequest();
            if (!TextUtils.isEmpty(reportKey)) {
                HeliumReportManager.getInstance().reportRequest(reportKey);
            }
        }
        // Nothing is loaded here; the outcome is the one preload2 cached, so it is current only
        // once onAdCached has run.
        if (adError == null) {
            if (listener != null) {
                listener.onAdLoaded();
                if (!TextUtils.isEmpty(reportKey)) {
                    HeliumReportManager.getInstance().reportFill(reportKey);
                }
            }
        } else {
            // A failure sends no fill and nothing to HeliumReportManager.
            logDebug(" loadAd failed errorMsg: " + adError.getMessage());
            if (listener != null) {
                listener.onAdLoadFailed();
            }
        }
    }

    @Override
    public void setContainer(ViewGroup adContainer) {
        container = adContainer;
    }

    @Override
    public void destroy() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The field keeps its reference here, so a later preload2 still finds this banner
                // and clears it before loading anew.
                if (bannerAd != null) {
                    if (container != null) {
                        container.removeView(bannerAd);
                    }
                    bannerAd.destroy();
                }
            }
        });
    }
}
