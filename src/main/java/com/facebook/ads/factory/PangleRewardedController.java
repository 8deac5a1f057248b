/*
 * Handles one Pangle rewarded video in a bidding round. preload2 loads the ad for the second id in
 * adIdVals and records its price, and getBidPrice2 and setBidResult take part in the auction.
 * requestAd reports loaded or failed to the AdListener2 and forwards click, show, close and reward
 * events, and show plays the ad over the Activity held as context. An earned reward is reported as
 * completion followed by a reward. The ad and price fields link the load callback to every later
 * call.
 */
package com.facebook.ads.factory;

import ads.bid.config.BidConfig;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;
import com.facebook.ads.controller.AdController;
import com.facebook.ads.controller.AdListener2;
import com.facebook.biddingkit.gen.Bid;
import com.jh.utils.LogUtils;
import com.weltaria.common.utils.PriceUtils;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class PangleRewardedController extends AdController {

    private Context context;
    private BidConfig bidConfig;
    private PAGRewardedAd rewardedAd;
    private AdListener2 listener;
    /**
     * Parsed price times 100; stays 0 when no price could be read.
     */
    private double price;

    public PangleRewardedController(Context context, BidConfig bidConfig) {
        super();
        this.context = context;
        this.bidConfig = bidConfig;
    }

    private void logDebug(String msg) {
        String platformInfo = bidConfig.platformId + "------Pangle Video ";
        LogUtils.LogDByDebug(platformInfo + "-" + msg);
    }

    @Override
    public void preload2(CountDownLatch latch) {
        // Second comma-separated entry of adIdVals; with fewer than two entries this throws before
        // any load.
        String unitId = bidConfig.adIdVals.split(",")[1];
        price = 0;
        // Cleared so an ad from an earlier round does not survive a failed load.
        rewardedAd = null;
        PAGRewardedAd.loadAd(unitId, new PAGRewardedRequest(), new PAGRewardedAdLoadListener() {
            @Override
            public void onError(int code, String msg) {
                logDebug( " onError code " + code + " msg " + msg);
                latch.countDown();
            }

            @Override
            public void onAdLoaded(PAGRewardedAd ad) {
                // The ad is stored before it is checked, so an ad lacking extra info stays in
                // rewardedAd with price 0, and setBidResult and requestAd still treat it as
                // present.
                rewardedAd = ad;
                logDebug( " onRewardVideoAdLoad ");
                if (rewardedAd == null || rewardedAd.getMediaExtraInfo() == null) {
                    latch.countDown();
                    return;
                }
                double p = PriceUtils.parsePrice(rewardedAd.getMediaExtraInfo().get("price"));
                logDebug("pangle auction success price " + p);
                // E.g. a parsed 3.0 is stored as 300.0.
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
        // Only the null check guards reporting; a winner reports 0.0, a loser reports the winning
        // price.
        if (rewardedAd == null) {
            return;
        }
        if (isWinner) {
            rewardedAd.win(0.0);
        } else {
            rewardedAd.loss(winPrice, "The bid lost the auction because the bid price was not high enough.", "");
        }
    }


    @Override
    public void show() {
        logDebug( " showAd ");
        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Skipped when no ad was kept; the context must be an Activity for the cast.
                if (rewardedAd != null) {
                    rewardedAd.show((Activity) context);
                }
            }
        });
    }

    @Override
    public void setContainer(ViewGroup container) {
        //no need to implement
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
                // Any kept ad counts as loaded here, whatever its price.
                if (rewardedAd != null) {
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                    rewardedAd.setAdInteractionListener(new PAGRewardedAdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            logDebug( " onAdVideoBarClick ");
                            if (listener != null)
                                listener.onAdClick();
                        }

                        @Override
                        public void onAdDismissed() {
                            logDebug( " onAdClose ");
                            if (listener != null)
                                listener.onAdClosed();
                        }

                        @Override
                        public void onAdShowed() {
                            logDebug( " onAdShow ");
                            if (listener != null)
                                listener.onAdShow();
                        }

                        @Override
                        public void onUserEarnedReward(PAGRewardItem pagRewardItem) {
                            logDebug( " onVideoComplete ");
                            if (listener != null) {
                                listener.onAdCompleted();
                                listener.onAdRewarded("");
                            }
                        }

                        @Override
                        public void onUserEarnedRewardFail(int i, String s) {

                        }
                    });
                } else {
                    if (listener != null)
                        listener.onAdLoadFailed();
                }
            }
        });


    }

    @Override
    public void destroy() {

    }

}
