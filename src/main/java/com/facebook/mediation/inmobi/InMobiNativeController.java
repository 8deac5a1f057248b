/*
 * Runs InMobi's two-stage preload for a native ad. preload2 fetches only a bid and counts the
 * latch down on success or failure, then requestAd loads the fetched ad. A successful load hops to
 * the UI thread, where renderNativeAd builds an AdRenderView from the ad's media, title,
 * description and call-to-action text and stores it in renderedView before telling the listener.
 * show and destroy act only on that stored view, so nothing appears until a render has succeeded.
 * All view work goes through the Activity passed as context, so that context must be an Activity.
 */
package com.facebook.mediation.inmobi;

import ads.bid.config.BidConfig;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.facebook.ads.controller.AdController;
import com.facebook.ads.controller.AdListener2;
import com.facebook.biddingkit.gen.Bid;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.jh.utils.LogUtils;
import com.jh.view.AdRenderView;
import com.weltaria.common.utils.CommonUtil;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Bidding controller for one InMobi native ad. preload2 fetches a bid, requestAd loads the fetched
 * ad and renders it through AdRenderView; it reports loaded only once rendering succeeds. show
 * places the rendered view into the container.
 */
public class InMobiNativeController extends AdController {

    private BidConfig bidConfig;
    private Context context;
    private AdListener2 listener;
    private InMobiNative nativeAd;
    private ViewGroup container;
    private AdRenderView renderedView;
    /**
     * Bid scaled by 100; it stays zero when the fetch fails.
     */
    private double bidPrice;

    public InMobiNativeController(Context context, BidConfig bidConfig) {
        this.context = context;
        this.bidConfig = bidConfig;
    }

    private void logEvent(String event) {
        LogUtils.LogDByDebug(bidConfig.platformId + "------Inmobi Native " + "-" + event);
    }

    @Override
    public void preload2(final CountDownLatch latch) {
        // The placement id is the second comma-separated entry of adIdVals, as for the interstitial.
        long placementId = Long.parseLong(bidConfig.adIdVals.split(",")[1]);
        // Reset so a failed fetch reports zero rather than an older price.
        bidPrice = 0;
        // Cleared so show cannot display the previous ad while this one is still being fetched or
        // rendered.
        renderedView = null;
        nativeAd = new InMobiNative(context, placementId, new NativeAdEventListener() {
            @Override
            public void onAdFetchSuccessful(@NonNull InMobiNative inMobiNative, @NonNull AdMetaInfo adMetaInfo) {
                logEvent(" onAdFetchSuccessful price " + adMetaInfo.getBid());
                // For example a bid of 1.2 gives a price of 120.
                bidPrice = adMetaInfo.getBid() * 100;
                latch.countDown();
            }

            @Override
            public void onAdFetchFailed(@NonNull InMobiNative inMobiNative, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                logEvent(" onAdFetchFailed " + inMobiAdRequestStatus.getMessage());
                // Counted down on failure too, so the waiting caller is released either way.
                latch.countDown();
            }

            @Override
            public void onAdLoadSucceeded(@NonNull InMobiNative inMobiNative, @NonNull AdMetaInfo adMetaInfo) {
                logEvent(" onAdLoadSucceeded ");
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        renderNativeAd(inMobiNative);
                    }
                });
            }

            @Override
            public void onAdLoadFailed(@NonNull InMobiNative inMobiNative, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                logEvent(" onAdLoadFailed ");
                if (listener != null) {
                    // A load failure and a later render failure both reach the listener as
                    // onAdLoadFailed.
                    listener.onAdLoadFailed();
                }
            }

            @Override
            public void onAdImpression(@NonNull InMobiNative inMobiNative) {
                logEvent(" onAdImpression ");
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onAdClicked(@NonNull InMobiNative inMobiNative, Map<Object, Object> map) {
                logEvent(" onAdClicked ");
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        nativeAd.getPreloadManager().preload();
    }

    private void renderNativeAd(InMobiNative ad) {
        // The ad's primary view is its media; it reports the impression once on screen and the
        // click when tapped.
        View primaryView = ad.getPrimaryViewOfWidth(context, null, null, CommonUtil.getScreenWidth(context));
        AdRenderView.AdRenderBuilder builder = new AdRenderView.AdRenderBuilder();
        builder.setMediaView(primaryView)
                .setTitle(ad.getAdTitle())
                .setDesc(ad.getAdDescription())
                .setCtaText(ad.getAdCtaText());
        // The result arrives through this callback, and only onRenderSuccess makes the ad
        // showable.
        builder.build(context).render(new AdRenderView.AdRenderCallback() {
            @Override
            public void onRenderFail(String msg) {
                logEvent(" onRenderFail " + msg);
                if (listener != null) {
                    listener.onAdLoadFailed();
                }
            }

            @Override
            public void onRenderSuccess(AdRenderView adRenderView) {
                // Stored before onAdLoaded so a show started from the listener finds the view.
                renderedView = adRenderView;
                if (listener != null) {
                    listener.onAdLoaded();
                }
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
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // renderedView stays null until a render succeeds, and until then show does
                // nothing.
                if (container != null && renderedView != null) {
                    container.removeAllViews();
                    // The height wraps the rendered content rather than using a fixed size.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    container.addView(renderedView, params);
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
        if (nativeAd != null) {
            // Without a prior preload2 there is no ad, so nothing loads and no loaded or failed
            // callback follows.
            nativeAd.getPreloadManager().load();
        }
    }

    @Override
    public void setContainer(ViewGroup containerView) {
        container = containerView;
    }

    @Override
    public void destroy() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (container != null && renderedView != null) {
                    // Only detaches the rendered view; the InMobiNative object itself is kept.
                    container.removeView(renderedView);
                }
            }
        });
    }
}
