/*
 * Bids for an interstitial through the SDK's BidManager, then loads and shows the ad from the
 * winning bid token. preload2 starts a bid and counts down the caller's latch on success or
 * failure, leaving bidPrice and bidResponse for getBidPrice2 and setBidResult to read. requestAd
 * builds a new handler on the UI thread and loads it from the stored token, and show plays it only
 * once the handler reports the bid ready. Calls are expected in that order: preload2 and the latch
 * wait, then the price and result, then requestAd and show. The SDK callbacks are forwarded to the
 * AdListener2.
 */
package com.facebook.bidding.mintegral.ads;

import ads.bid.config.BidConfig;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.facebook.ads.controller.AdController;
import com.facebook.ads.controller.AdListener2;
import com.facebook.biddingkit.gen.Bid;
import com.jh.utils.LogUtils;
import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.newinterstitial.out.MBBidInterstitialVideoHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.weltaria.common.UserApp;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class MintegralInterstitialAdapter extends AdController {
    private BidConfig config;
    private Context context;
    /**
     * Price scaled by 100, for example "1.25" becomes 125.0. It stays 0.0 when the last bid failed
     * or lacked a token or price.
     */
    private double bidPrice;
    /**
     * Non-null only when the last bid returned both a token and a price; setBidResult and
     * requestAd both depend on it.
     */
    private BidResponsed bidResponse;
    private MBBidInterstitialVideoHandler interstitialHandler;
    private AdListener2 listener;

    public MintegralInterstitialAdapter(Context context, BidConfig config) {
        this.context = context;
        this.config = config;
    }

    private void log(String msg) {
        String tag = config.platformId + "------Mintegral Inter ";
        LogUtils.LogDByDebug(tag + "-" + msg);
    }

    @Override
    public void preload2(CountDownLatch latch) {

        String adIdval = config.adIdVals;
        String[] adIdvalArray = adIdval.split(",");
        // 实时竞价的PlacementId配置
        bidPrice = 0.0;
        bidResponse = null;
        String placementId = adIdvalArray[2];
        BidManager bidManager = new BidManager("", placementId);
        bidManager.setBidListener(new BidListennning() {
            @Override
            public void onFailed(String msg) {//error info
                log("onFailed msg " + msg);
                //msg 为请求竞价失败原因
                latch.countDown();
            }

            @Override
            public void onSuccessed(BidResponsed bidResponsed) {
                log("onSuccessed bidResponsed " + bidResponsed);
                //getBidToken();防止拿为空的token参与竞价，可以判空处理
                if (bidResponsed != null
                        && !TextUtils.isEmpty(bidResponsed.getBidToken())
                        && !TextUtils.isEmpty(bidResponsed.getPrice())) {
                    // Example: a price string of "0.8" stores 80.0, which getBidPrice2 then
                    // returns.
                    bidPrice = Double.parseDouble(bidResponsed.getPrice()) * 100.0;
                    bidResponse = bidResponsed;
                }

                // The latch is counted down even for an unusable response, so the waiting caller
                // continues and sees a price of 0.0.
                latch.countDown();

            }
        });

        bidManager.bid();

    }

    @Override
    public double getBidPrice2() {
        return bidPrice;
    }

    /**
     * 通知Mintegral竞价结果
     */
    @Override
    public void setBidResult(boolean isWin, double winPrice, int lossReason, Map<String, Object> ext) {
        BidResponsed bidResponse = this.bidResponse;
        if (bidResponse == null) {
            return;
        }
        if (isWin) {
            bidResponse.sendWinNotice(UserApp.curApp());//上报win notice，告知adn此次竞价成功
        } else {
            bidResponse.sendLossNotice(UserApp.curApp(), BidLossCode.bidPriceNotHighest());//上报loss notice，告知sdk此次竞价失败
        }

    }

    @Override
    public void show() {
        log(" showAd ");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If there is no handler or the bid is not ready, show does nothing and no
                // listener callback is made.
                if (interstitialHandler != null && interstitialHandler.isBidReady()) {
                    interstitialHandler.showFromBid();
                }


            }
        });
    }

    @Override
    public void setContainer(ViewGroup container) {

    }

    @Override
    public void setListener(AdListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void requestAd(Bid request) {
        log(" loadAd ");
        if (listener != null) {
            listener.onAdRequest();
        }
        String adIdval = config.adIdVals;
        String[] adIdvalArray = adIdval.split(",");

        final String adId = adIdvalArray[2];

        if (interstitialHandler != null) {
            interstitialHandler = null;
        }
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitialHandler = new MBBidInterstitialVideoHandler(context, "", adId);
                interstitialHandler.setInterstitialVideoListener(new NewInterstitialListener() {
                    @Override
                    public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
                        log(" onResourceLoadSuccess ");
                        // The resources may load while the bid is not ready; that case is reported
                        // as a load failure.
                        if (interstitialHandler.isBidReady()) {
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
                    public void onResourceLoadFail(MBridgeIds mBridgeIds, String errorMsg) {
                        log(" onResourceLoadFail " + errorMsg);
                        if (listener != null) {
                            listener.onAdLoadFailed();
                        }
                    }

                    @Override
                    public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {
                        log(" onLoadCampaignSuccess ");
                    }


                    @Override
                    public void onAdShow(MBridgeIds mBridgeIds) {
                        log(" onAdShow ");
                        if (listener != null) {
                            listener.onAdShow();
                        }
                    }

                    @Override
                    public void onShowFail(MBridgeIds mBridgeIds, String errorMsg) {
                        log(" onShowFail ");
                        if (listener != null) {
                            listener.onAdShowFailed(errorMsg);
                        }
                    }


                    @Override
                    public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                        log(" onAdClose ");
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete(MBridgeIds mBridgeIds) {
                        log(" onVideoComplete ");
                    }

                    @Override
                    public void onAdClicked(MBridgeIds mBridgeIds) {
                        log(" onAdClicked ");
                        if (listener != null) {
                            listener.onAdClick();
                        }
                    }

                    @Override
                    public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {

                    }

                    @Override
                    public void onEndcardShow(MBridgeIds mBridgeIds) {

                    }


                });

                //通过bidToken加载广告
                if (bidResponse != null) {
                    interstitialHandler.loadFromBid(bidResponse.getBidToken());

                }
            }
        });
    }

    @Override
    public void destroy() {

    }

}
