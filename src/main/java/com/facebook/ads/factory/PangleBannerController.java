/*
 * Runs one Pangle banner through a bidding round. preload2 loads a 320x50 banner and records its
 * price, getBidPrice2 hands that price to the auction, and setBidResult reports the outcome to the
 * SDK. requestAd tells the AdListener2 whether a usable ad exists and wires its show and click
 * events, and show places the banner view into the container given by setContainer. The ad, its
 * view, the price and the shown flag are fields written by the load callback and read by the later
 * calls, so the latch given to preload2 should be released before them. The context is cast to
 * Activity for UI-thread work, so it must be one.
 */
package com.facebook.ads.factory;

import ads.bid.config.BidConfig;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.facebook.ads.controller.AdController;
import com.facebook.ads.controller.AdListener2;
import com.facebook.biddingkit.gen.Bid;
import com.jh.utils.LogUtils;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.PriceUtils;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class PangleBannerController extends AdController{

    private Context context;
    /**
     * Its adIdVals holds comma-separated ids, and the second entry is the unit loaded here;
     * platformId prefixes every log line.
     */
    private BidConfig bidConfig;
    private PAGBannerAd bannerAd;

    private AdListener2 listener;

    private View bannerView;
    private ViewGroup container;

    /**
     * Reset by show and set by the first onAdShowed after it, so repeated show events reach the
     * listener once per show call.
     */
    private boolean shown;
    /**
     * Bid price as the parsed price times 100, e.g. a parsed 1.25 is stored as 125.0; 0 means no
     * usable ad this round.
     */
    private double price;

    public PangleBannerController(Context context, BidConfig bidConfig) {
        super();
        this.context = context;
        this.bidConfig = bidConfig;
    }

    private void logDebug(String msg) {
        String platformInfo = bidConfig.platformId + "------Pangle Banner ";
        LogUtils.LogDByDebug(platformInfo + "-" + msg);
    }

    @Override
    public void preload2(CountDownLatch latch) {
        // The unit id is the second comma-separated entry, e.g. "a,b" gives "b"; fewer than two
        // entries makes the index throw ArrayIndexOutOfBoundsException before any load.
        String unitId = bidConfig.adIdVals.split(",")[1];
        // Cleared before loading so a failed load leaves this round at price 0 rather than the
        // previous round's price.
        price = 0;
        PAGBannerRequest bannerRequest = new PAGBannerRequest(PAGBannerSize.BANNER_W_320_H_50);
        // Each callback path counts the latch down exactly once, so a caller awaiting it resumes
        // after an error, a rejected ad or a success.
        PAGBannerAd.loadAd(unitId, bannerRequest, new PAGBannerAdLoadListener() {
            @Override
            public void onError(int code, String msg) {
                logDebug( " onError code " + code + " msg " + msg);
                latch.countDown();
            }

            @Override
            public void onAdLoaded(PAGBannerAd ad) {
                // Without extra info the load counts as failed. bannerAd and bannerView keep their
                // previous values, but the price stays 0, so that ad takes no part in this round.
                if (ad == null || ad.getMediaExtraInfo() == null) {
                    logDebug( " onError ad null ");
                    latch.countDown();
                    return;
                }
                // The ad of an earlier round is released when this one replaces it.
                if (bannerAd != null) {
                    bannerAd.destroy();
                }
                bannerAd = ad;
                bannerView = ad.getBannerView();
                double p = PriceUtils.parsePrice(bannerAd.getMediaExtraInfo().get("price"));
                logDebug( "pangle auction success price " + p);
                // Scaled by 100 before storage; e.g. a parsed 0.8 becomes 80.0, the value
                // getBidPrice2 returns.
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
    public void setBidResult(boolean isWinner, double winPrice, int lossReason, Map<String, Object> extraNotify) {
        // Nothing is reported when this round loaded no ad.
        if (bannerAd == null || price <= 0) {
            return;
        }
        if (isWinner) {
            // A win is reported with 0.0 rather than winPrice; only a loss passes the winning
            // price on.
            bannerAd.win(0.0);
        } else {
            bannerAd.loss(winPrice, "The bid lost the auction because the bid price was not high enough.", "");
        }
    }

    @Override
    public void show() {
        shown = false;
        logDebug( " showAdView ");
        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                logDebug( " showAdView rootView：" + container + " bannerRenderView:" + bannerView);
                // Does nothing unless setContainer supplied a container and a load produced a
                // view; the container is emptied first so only this banner is in it, centered with
                // wrap-content width and a 50dp height matching the requested size.
                if (container != null && bannerView != null) {
                    container.removeAllViews();
                    RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            CommonUtil.dip2px(context, 50));
                    rl.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    container.addView(bannerView,rl);
                }
            }
        });
    }

    @Override
    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void setListener(AdListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void requestAd(Bid br) {
        logDebug( " loadAd ");
        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdRequest();
                }
                // Same test as setBidResult: a leftover ad from an earlier round whose price was
                // reset to 0 is reported as a failed load.
                if (bannerAd != null && price > 0) {
                    bannerAd.setAdInteractionListener(new PAGBannerAdInteractionListener() {
                        @Override
                        public void onAdShowed() {
                            logDebug( " onAdShow ");
                            if (shown) {
                                return;
                            }
                            shown = true;
                            if (listener != null) {
                                listener.onAdShow();
                            }
                        }

                        @Override
                        public void onAdClicked() {
                            logDebug( " onAdClicked ");
                            if (listener != null)
                                listener.onAdClick();
                        }

                        @Override
                        public void onAdDismissed() {

                        }
                    });
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                } else {
                    if (listener != null)
                        listener.onAdLoadFailed();
                }
            }
        });
    }

    @java.lang.Override
    public void destroy() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleanup runs only when a view was loaded, and the fields keep their references
                // afterwards.
                if (bannerView != null) {
                    if (container != null)
                        container.removeView(bannerView);
                    if (bannerAd != null) {
                        bannerAd.destroy();
                    }
                }
            }
        });
    }
}
