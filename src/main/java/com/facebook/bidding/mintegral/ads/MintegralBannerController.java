/*
 * Runs a Mintegral bid for a banner, then loads and shows the banner from the winning token.
 * preload2 asks a BidManager for a bid, keeps the response and a price scaled by 100, and counts
 * down the caller's latch when the bid succeeds or fails, so the caller can wait on it.
 * getBidPrice2 and setBidResult expose that price and send the win or loss notice. requestAd
 * builds a new MBBannerView on the UI thread and loads it from the stored token, and show puts
 * that view into the container given by setContainer. bannerView, bidResponse and the container
 * are shared between these steps, so requestAd needs a prior preload2, and show needs both
 * requestAd and setContainer.
 */
package com.facebook.bidding.mintegral.ads;

import ads.bid.config.BidConfig;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.controller.AdController;
import com.facebook.ads.controller.AdListener2;
import com.facebook.biddingkit.gen.Bid;
import com.jh.utils.LogUtils;
import com.mbridge.msdk.mbbid.out.BannerBidRequestParams;
import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.CommonUtil;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class MintegralBannerController extends AdController {
    private BidConfig bidConfig;
    private Context context;
    private AdListener2 listener;
    private MBBannerView bannerView;
    private ViewGroup container;

    private double bidPrice;
    private BidResponsed bidResponse;


    public MintegralBannerController(Context context, BidConfig bidConfig) {
        this.context = context;
        this.bidConfig = bidConfig;
    }


    private void log(String msg) {
        String tag = bidConfig.platformId + "------Mintegral Banner ";
        LogUtils.LogDByDebug(tag + "-" + msg);
    }

    @Override
    public void preload2(final CountDownLatch latch) {
        // adIdVals needs at least three comma-separated values, with the placement id third. Fewer
        // values make values[2] throw ArrayIndexOutOfBoundsException.
        String[] values = bidConfig.adIdVals.split(",");
        // Both are cleared first, so a failed bid leaves no old response for requestAd or
        // setBidResult to use.
        bidResponse = null;
        bidPrice = 0.0;
        String placementId = values[2];
        // The requested size is the screen width in pixels by 56dp converted to pixels, the same
        // size requestAd uses in portrait.
        final BidManager bidManager = new BidManager(new BannerBidRequestParams("", placementId, CommonUtil.getScreenWidth(context),
                CommonUtil.dip2px(context, 56)));
        bidManager.setBidListener(new BidListennning() {
            @Override
            public void onFailed(String msg) {
                log("onFailed msg " + msg);
                // The latch is counted down on failure too, so a waiting caller is released either
                // way and then reads a price of 0.
                latch.countDown();
            }

            @Override
            public void onSuccessed(BidResponsed bidResponsed) {
                log("onSuccessed bidResponsed " + bidResponsed);
                // A response without a token or a price is treated as no bid, and the fields keep
                // their cleared values.
                if (bidResponsed != null && !TextUtils.isEmpty(bidResponsed.getBidToken()) && !TextUtils.isEmpty(bidResponsed.getPrice())) {
                    // The price text is scaled by 100, so "1.5" gives 150.0. Text that is not a
                    // number makes parseDouble throw NumberFormatException.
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
        // Stays 0.0 unless the latest preload2 got a usable bid.
        return bidPrice;
    }

    @Override
    public void setBidResult(boolean isWin, double winPrice, int reason, Map<String, Object> extended) {
        // No notice is sent when the latest preload2 got no usable response.
        if (bidResponse == null) {
            return;
        }
        if (isWin) {
            bidResponse.sendWinNotice(UserApp.curApp());
        } else {
            // The loss is always reported as bidPriceNotHighest; winPrice, reason and extended are
            // not used.
            bidResponse.sendLossNotice(UserApp.curApp(), BidLossCode.bidPriceNotHighest());
        }
    }

    @Override
    public void show() {
        log(" showAdView ");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Orientation comes from comparing screen width with height, so a square screen
                // counts as portrait.
                boolean isLandscape = CommonUtil.getScreenWidth(UserApp.curApp()) > CommonUtil.getScreenHeight(UserApp.curApp());

                // Without a container, nothing is shown. removeAllViews clears whatever the
                // container held before.
                if (container != null) {
                    container.removeAllViews();
                    RelativeLayout.LayoutParams buttonLayoutParams;
                    if (isLandscape) {
                        // Landscape uses a fixed 320 by 50dp box and portrait uses the full width
                        // by 56dp, centred in the parent either way.
                        buttonLayoutParams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(UserApp.curApp(), 320), CommonUtil.dip2px(UserApp.curApp(), 50));
                    } else {
                        buttonLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(UserApp.curApp(), 56));
                    }
                    buttonLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    // If requestAd has not run yet, the container is left empty after being
                    // cleared.
                    if (bannerView != null) {
                        bannerView.setLayoutParams(buttonLayoutParams);
                        container.addView(bannerView);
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

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This check picks the size sent to the SDK, while show checks again for its
                // layout params, so each reflects the orientation at the time it runs.
                boolean isLandscape = CommonUtil.getScreenWidth(UserApp.curApp()) > CommonUtil.getScreenHeight(UserApp.curApp());
                // Each request replaces bannerView with a new view, releasing the earlier one.
                // Only the current view is detached and released by destroy().
                if (bannerView != null) {
                    bannerView.release();
                }
                bannerView = new MBBannerView(context);
                if (isLandscape) {// landscape
                    bannerView.init(new com.mbridge.msdk.out.BannerSize(4, 320, 50), "", placementId);
                } else {
                    bannerView.init(new com.mbridge.msdk.out.BannerSize(5, CommonUtil.getScreenWidth(context),
                            CommonUtil.dip2px(context, 56)), "", placementId);
                }
                bannerView.setAllowShowCloseBtn(false);
                bannerView.setRefreshTime(0);
                // SDK events are passed to the listener. An impression, not the load, is what
                // reports onAdShow, and close, leave-app and full-screen events are ignored.
                bannerView.setBannerAdListener(new BannerAdListener() {
                    @Override
                    public void onLoadSuccessed(MBridgeIds mBridgeIds) {
                        log("onLoadSuccessed");
                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                    }

                    @Override
                    public void onLoadFailed(MBridgeIds mBridgeIds, String s) {
                        log("onLoadFailed: " + s);
                        if (listener != null) {
                            listener.onAdLoadFailed();
                        }
                    }

                    @Override
                    public void onCloseBanner(MBridgeIds mBridgeIds) {

                    }

                    @Override
                    public void onClick(MBridgeIds mBridgeIds) {
                        log("banner Clicked");
                        if (listener != null) {
                            listener.onAdClick();
                        }
                    }

                    @Override
                    public void onLeaveApp(MBridgeIds mBridgeIds) {

                    }

                    @Override
                    public void showFullScreen(MBridgeIds mBridgeIds) {

                    }

                    @Override
                    public void closeFullScreen(MBridgeIds mBridgeIds) {

                    }

                    @Override
                    public void onLogImpression(MBridgeIds mBridgeIds) {
                        log("onLogImpression");
                        if (listener != null) {
                            listener.onAdShow();
                        }
                    }
                });

                // Loads only when preload2 stored a response. Otherwise the new view is never
                // loaded, and the listener gets onAdRequest with no later load result.
                if (bannerView != null && bidResponse != null) {
                    bannerView.loadFromBid(bidResponse.getBidToken());
                }
            }
        });
    }

    @Override
    public void setContainer(ViewGroup contentView) {
        this.container = contentView;
    }

    /**
     * Runs on the UI thread. The view is taken out of the container only when one was set, and it
     * is released in both cases.
     */
    private void removeBanner() {
        log(" freeAd");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerView != null) {
                    if (container != null) {
                        container.removeView(bannerView);
                    }
                    bannerView.release();
                }
            }
        });
    }


    @Override
    public void destroy() {
        removeBanner();
    }
}
