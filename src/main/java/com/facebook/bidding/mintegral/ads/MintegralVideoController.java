/*
 * Bids on and plays a Mintegral rewarded video. preload2 runs a BidManager bid for the placement,
 * keeps the response and a price scaled by 100, and counts down the caller's latch on success or
 * failure; setBidResult then sends the win or loss notice. requestAd creates an
 * MBBidRewardVideoHandler on the UI thread and loads it from the stored bid token, and show plays
 * the video only once the handler reports isBidReady. The handler's events are mapped onto the
 * AdListener2 given by setListener, while setContainer and destroy do nothing.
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
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;
import com.weltaria.common.UserApp;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class MintegralVideoController extends AdController {
    private BidConfig bidConfig;
    private Context context;
    private MBBidRewardVideoHandler rewardVideoHandler;
    private AdListener2 listener;

    /**
     * Holds the price from the last preload2, scaled by 100, or 0 when that bid gave no usable
     * response.
     */
    private double bidPrice;
    private BidResponsed bidResponse;

    public MintegralVideoController(Context context, BidConfig bidConfig) {
        this.context = context;
        this.bidConfig = bidConfig;
    }

    private void log(String msg) {
        String tag = bidConfig.platformId + "------Mintegral Video ";
        LogUtils.LogDByDebug(tag + "-" + msg);
    }

    @Override
    public void preload2(final CountDownLatch latch) {

        // The placement id is the third comma-separated value, and fewer values make values[2]
        // throw ArrayIndexOutOfBoundsException.
        String[] values = bidConfig.adIdVals.split(",");
        // Reset so that a failed or empty bid reports a price of 0 and keeps no earlier response.
        bidPrice = 0;
        bidResponse = null;
        String placementId = values[2];
        // Unlike the banner, the bid request carries no size, only the placement id.
        final BidManager bidManager = new BidManager("", placementId);
        bidManager.setBidListener(new BidListennning() {
            @Override
            public void onFailed(String msg) {
                log("onFailed msg " + msg);
                // Counting down on failure as well releases the waiting caller, which then reads a
                // price of 0.
                latch.countDown();
            }

            @Override
            public void onSuccessed(BidResponsed bidResponsed) {
                log("onSuccessed bidResponsed " + bidResponsed);
                if (bidResponsed != null && !TextUtils.isEmpty(bidResponsed.getBidToken()) && !TextUtils.isEmpty(bidResponsed.getPrice())) {
                    // The price text is scaled by 100, so "0.25" becomes 25.0. Non-numeric text
                    // makes parseDouble throw NumberFormatException.
                    bidPrice = Double.parseDouble(bidResponsed.getPrice()) * 100;
                    bidResponse = bidResponsed;
                }
                latch.countDown();
            }
        });
        bidManager.bid();
    }

    @Override
    public double getBidPrice2() {
        return bidPrice;
    }

    @Override
    public void setBidResult(boolean isWin, double winPrice, int reason, Map<String, Object> extended) {
        // No notice is sent when the last preload2 produced no usable response, and a loss is
        // always sent as bidPriceNotHighest.
        if (bidResponse == null) {
            return;
        }
        if (isWin) {
            bidResponse.sendWinNotice(UserApp.curApp());
        } else {
            bidResponse.sendLossNotice(UserApp.curApp(), BidLossCode.bidPriceNotHighest());
        }
    }

    @Override
    public void show() {
        log(" showAd ");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Plays only if the handler exists and reports isBidReady. Otherwise nothing
                // happens and onAdShowFailed is not sent.
                if (rewardVideoHandler != null) {
                    if (rewardVideoHandler.isBidReady()) {
                        rewardVideoHandler.showFromBid();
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

        String[] values = bidConfig.adIdVals.split(",");
        final String placementId = values[2];
        // The handler is dropped at once but rebuilt later on the UI thread, so a show that runs
        // in between finds null and does nothing.
        if (rewardVideoHandler != null) {
            rewardVideoHandler = null;
        }

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rewardVideoHandler = new MBBidRewardVideoHandler(context, "", placementId);
                rewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {
                    @Override
                    public void onLoadSuccess(MBridgeIds placementId) {
                        log(" onLoadSuccess ");
                    }

                    @Override
                    public void onVideoLoadSuccess(MBridgeIds placementId) {
                        log(" onVideoLoadSuccess ");
                        // A video that loads while isBidReady is false is reported as a load
                        // failure.
                        if (rewardVideoHandler.isBidReady()) {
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
                    public void onVideoLoadFail(MBridgeIds placementId, String errorMsg) {
                        log(" onVideoLoadFail ");
                        if (listener != null) {
                            listener.onAdLoadFailed();
                        }
                    }

                    @Override
                    public void onAdShow(MBridgeIds placementId) {
                        log(" onAdShow ");
                        if (listener != null) {
                            listener.onAdShow();
                        }
                    }

                    @Override
                    public void onAdClose(MBridgeIds placementId, RewardInfo rewardInfo) {
                        log(" onAdClose ");
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                    }

                    // Show failures are reported, and the SDK's message is passed on.
                    @Override
                    public void onShowFail(MBridgeIds placementId, String errorMsg) {
                        log(" onShowFail ");
                        if (listener != null) {
                            listener.onAdShowFailed(errorMsg);
                        }
                    }

                    @Override
                    public void onVideoAdClicked(MBridgeIds placementId) {
                        log(" onVideoAdClicked ");
                        if (listener != null) {
                            listener.onAdClick();
                        }
                    }

                    @Override
                    public void onVideoComplete(MBridgeIds placementId) {
                        log(" onVideoComplete ");
                        // Each completed video reports completion and then a reward, and onAdClose
                        // does not look at RewardInfo.
                        if (listener != null) {
                            listener.onAdCompleted();
                            listener.onAdRewarded("");
                        }
                    }

                    @Override
                    public void onEndcardShow(MBridgeIds placementId) {
                        log(" onEndcardShow ");
                    }
                });
                // Without a stored bid response, the handler is created but never loaded, so no
                // load callback reaches the listener.
                if (bidResponse != null && rewardVideoHandler != null) {
                    rewardVideoHandler.loadFromBid(bidResponse.getBidToken());
                }
            }
        });
    }

    @Override
    public void setContainer(ViewGroup contentView) {

    }

    /**
     * Nothing is released here; the handler is only replaced by the next requestAd.
     */
    @Override
    public void destroy() {

    }
}
