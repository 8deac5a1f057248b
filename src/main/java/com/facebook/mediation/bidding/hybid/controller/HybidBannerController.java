/*
 * Wraps a HyBid banner view for the bidding flow. preload2 creates and loads the view, derives
 * bidPrice from its bid points and counts the latch down on either outcome, and getBidPrice2 then
 * reads that price. requestAd does not load again; it reports the preload result to the listener.
 * show places the loaded view in the container given to setContainer. show and destroy run on the
 * UI thread and need an Activity context.
 */
package com.facebook.mediation.bidding.hybid.controller;

import ads.bid.config.BidConfig;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.controller.AdController;
import com.facebook.ads.controller.AdListener2;
import com.facebook.biddingkit.gen.Bid;
import com.jh.utils.LogUtils;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.CommonUtil;

import java.util.concurrent.CountDownLatch;

import net.pubnative.lite.sdk.views.HyBidAdView;

public class HybidBannerController extends AdController {
    private HyBidAdView adView;
    private Context context;
    private BidConfig bidConfig;
    private AdListener2 listener;
    private double bidPrice;
    private ViewGroup container;

    public HybidBannerController(Context ctx, BidConfig bidConfig) {
        this.context = ctx;
        this.bidConfig = bidConfig;
    }

    private void logEvent(String event) {
        String platformId = bidConfig.platformId + "";
        String tag = platformId + "------Hybid Banner ";
        LogUtils.LogDByDebug(tag + "-" + event);
    }

    @Override
    public void preload2(CountDownLatch countDownLatch) {
        // The ad unit id is the second comma-separated entry of adIdVals, so adIdVals needs at
        // least two entries.
        String bidAdUnitId = bidConfig.adIdVals.split(",")[1];
        // Reset on each preload, so a failed load or one with zero points leaves a price of 0.
        this.bidPrice = 0;
        logEvent(" preLoadAd ");
        adView = new HyBidAdView(context);
        // This only loads the view; it appears when show adds it to the container.
        adView.setAutoShowOnLoad(false);
        adView.load(bidAdUnitId, new HyBidAdView.Listener() {
            @Override
            public void onAdClick() {
                logEvent(" onAdClicked ");
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdImpression() {
                logEvent(" onAdShow ");
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onAdLoadFailed(Throwable throwable) {
                logEvent(" onAdLoadFailed " + throwable.getMessage());
                // requestAd reports a failed load for a missing view.
                adView = null;
                // Counted down on failure too, so the thread waiting on the latch is released.
                countDownLatch.countDown();
            }

            @Override
            public void onAdLoaded() {
                Integer bidPoints = adView.getBidPoints();

                logEvent(" onAdLoaded point " + bidPoints);
                if (bidPoints > 0) {
                    // Points are divided by 1000 and then multiplied by 100. For example, 250
                    // points give 0.25 and a bidPrice of 25.0.
                    double v = bidPoints / 1000.0;
                    logEvent("hybid auction success price " + v);
                    bidPrice = v * 100;
                }
                countDownLatch.countDown();
            }
        });
    }

    @Override
    public double getBidPrice2() {
        return bidPrice;
    }

    @Override
    public void show() {
        logEvent(" showAdView ");
        // The cast requires this controller's context to be an Activity.
        Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (container != null && adView != null) {
                    // Clears earlier content so the container holds only this banner.
                    container.removeAllViews();
                    adView.show();

                    // The banner fills the container's width and is 50 dp tall, centred. dip2px
                    // converts the height to pixels.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(UserApp.curApp(), 50.0f));
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    container.addView(adView, params);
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
        // A view exists only while the last preload has not failed.
        if (adView == null) {
            if (listener != null) {
                listener.onAdLoadFailed();
            }
        } else {
            if (listener != null) {
                listener.onAdLoaded();
            }
        }
    }

    @Override
    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void destroy() {
        Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adView != null) {
                    if (container != null) {
                        container.removeView(adView);
                    }
                    // The view is detached from the container first, so the container holds no
                    // destroyed view.
                    adView.destroy();
                }
            }
        });
    }
}
