/*
 * Wraps one AdController from the bidding flow, relaying its callbacks to a single outer
 * AdListener2 and reporting each event. setAdListener stores the outer listener and registers
 * adapterBidAdListener on the controller, so every controller event passes through that listener
 * first. Three flags let each event through only once per cycle: isLoadBack passes the first load
 * outcome until a new request resets it, isShowHandled passes one show per showAd, and isAdClosed
 * passes one close per addFullScreenView. loadAd, preLoadAd, showAd, finish, setRootView and
 * setAdListener dereference the controller without a null check, so it must be assigned first.
 */
package ads.bid;

import ads.bid.config.AdzConfig;
import ads.bid.config.BidConfig;
import ads.bid.config.PlatformConfig;

import android.view.ViewGroup;

import com.facebook.ads.controller.AdController;
import com.facebook.ads.controller.AdListener2;
import com.facebook.biddingkit.bidders.AuctionBidder;
import com.facebook.biddingkit.gen.Bid;
import com.jh.adapters.AdsAdapter;
import com.jh.utils.FullScreenViewHelper;
import com.jh.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class BidAdapter extends AdsAdapter {


    /**
     * Prepare states: prepareAuction moves to request and showAd moves back to start.
     */
    public static int STATE_PREPARE_START = 0;
    public static int STATE_PREPARE_REQUEST = 1;
    public static int STATE_PREPARE_SUCCESS = 2;

    String logTag = "DAUBidAdapter";

    protected String mAppId;
    protected String mPlacementId;
    protected String mBidToken;
    protected boolean isCheck = false;
    long lastClickTime;
    protected AdController mCurrentAdController;
    protected AdListener2 controllerBidAdListener;
    /**
     * True once a load outcome has been forwarded for the current request; later load callbacks
     * are dropped while it stays true.
     */
    boolean isLoadBack = false;
    private boolean isAdClosed;
    /**
     * Stored by setBidderPrice and read by getBidderPrice, separately from getBidPrice, which asks
     * the controller.
     */
    private double mBidderPrice;
    boolean isShowHandled = false;
    protected int bidType = 0;
    protected int mPrepareState = STATE_PREPARE_START;
    protected BidConfig bidConfig;


    /**
     * Returns 0 before a controller exists, otherwise the controller's getBidPrice2 value.
     */
    public double getBidPrice() {
        if (mCurrentAdController == null) {
            return 0;
        } else {
            return mCurrentAdController.getBidPrice2();
        }
    }

    public interface PrepareListener {
        void onPrepareSuccess();
    }

    public AuctionBidder createAuctionBidder() {
        return null;
    }

    public int getPrepareState() {
        return mPrepareState;
    }

    /**
     * Only marks the request state; the listener is not called here.
     */
    public void prepareAuction(PrepareListener listener) {
        mPrepareState = STATE_PREPARE_REQUEST;
    }

    public void setConfig(AdzConfig adzConfig, BidConfig bidConfig) {
        this.isBid = true;
        this.adzConfig = adzConfig;
        // adPlatConfig becomes a new PlatformConfig copied field by field from the bid config,
        // replacing any earlier one.
        this.adPlatConfig = getPlatConfig(bidConfig);
    }

    public int getBidType() {
        return bidType;
    }

    public String getPlacementId() {
        return mPlacementId;
    }

    public void loadAd(Bid bidRequest) {
        // Reset so the outcome of this request is forwarded even if an earlier one was.
        isLoadBack = false;

        mCurrentAdController.requestAd(bidRequest);
    }

    public void showAd() {
        // Resetting isShowHandled lets the next onAdShow through; the overlay is added before the
        // controller shows, so touching it can close the ad.
        mPrepareState = STATE_PREPARE_START;
        isShowHandled = false;
        addFullScreenView();
        mCurrentAdController.show();
    }

    public void preLoadAd(CountDownLatch latch) {
        isLoadBack = false;
        mCurrentAdController.preload2(latch);
    }

    @Override
    public boolean handle(int result) {
        return false;
    }

    @Override
    public void notifyRequestAdSuccess() {

    }

    @Override
    public void notifyRequestAdFail(String msg) {

    }

    @Override
    public void notifyClickAd() {

    }

    @Override
    public void notifyShowAd() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void notifyShowAdError(int type, String message) {
        reportShowAdError(type, message);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void requestTimeOut() {

    }

    @Override
    public void finish() {
        mCurrentAdController.destroy();
    }

    public void receiveBidResult(boolean success, double bidFloor, int bidderError, Map<String, Object> bidderNotifications) {
        if (mCurrentAdController != null) {
            mCurrentAdController.setBidResult(success, bidFloor, bidderError, bidderNotifications);
        }
    }

    public void setRootView(ViewGroup v) {
        mCurrentAdController.setContainer(v);
    }

    public void setAdListener(AdListener2 listener) {
        this.controllerBidAdListener = listener;
        mCurrentAdController.setListener(adapterBidAdListener);
    }

    public boolean isCheck() {
        return isCheck;
    }


    private PlatformConfig getPlatConfig(BidConfig bidConfig) {
        PlatformConfig config = new PlatformConfig();
        config.platId = bidConfig.platformId;
        config.adIdVals = bidConfig.adIdVals;
        config.adzPlat = bidConfig.adzPlat;
        return config;
    }

    @Override
    public void addFullScreenView() {
        isAdClosed = false;
        if (adzConfig == null) {
            return;
        }
        // Only config types 1 and 4 get the overlay, but isAdClosed has already been reset for
        // every type.
        if (adzConfig.adzType != 1 && adzConfig.adzType != 4) {
            return;
        }
        FullScreenViewHelper.getInstance(ctx).addFullScreenView(new FullScreenViewHelper.Callback() {
            @Override
            public void onTouchCloseAd() {
                customClose();
            }
        });
    }

    private void customClose() {
        // Both the overlay's touch callback and the controller's onAdClosed land here, so the
        // outer listener hears one close per cycle even if both fire.
        if (isAdClosed) {
            return;
        }
        isAdClosed = true;
        if (controllerBidAdListener != null) {
            controllerBidAdListener.onAdClosed();
        }
        FullScreenViewHelper.getInstance(ctx).removeFullScreenView();
    }

    public void setLoadBack() {
        // Marks the current request as answered, so late onAdLoaded or onAdLoadFailed callbacks
        // are ignored.
        isLoadBack = true;
    }

    public AdListener2 adapterBidAdListener = new AdListener2() {

        @Override
        public void onAdRequest() {
            log(" onAdRequest ");
            if (controllerBidAdListener != null) {
                controllerBidAdListener.onAdRequest();
            }
            reportRequestAd();
            isLoadBack = false;

        }

        @Override
        public void onAdLoaded() {
            log(" onAdLoaded isLoadBack : " + isLoadBack);
            // Only the first load outcome after a reset is forwarded, so a success and a failure
            // for the same request cannot both reach the outer listener.
            if (isLoadBack) {
                return;
            }
            isLoadBack = true;
            if (controllerBidAdListener != null) {
                controllerBidAdListener.onAdLoaded();
            }
            reportRequest();

        }

        @Override
        public void onAdLoadFailed() {
            log(" onAdLoadFailed isLoadBack: " + isLoadBack);
            if (isLoadBack) {
                return;
            }
            isLoadBack = true;
            if (controllerBidAdListener != null) {
                controllerBidAdListener.onAdLoadFailed();
            }

            reportRequestAdFail("");
        }

        @Override
        public void onAdShow() {
            log(" onAdShow ");
            // isShowHandled is set even when the ad was already closed, so a later show in the
            // same cycle is also dropped.
            if (isShowHandled) {
                return;
            }
            isShowHandled = true;
            if (isAdClosed) {
                return;
            }

            if (controllerBidAdListener != null) {
                controllerBidAdListener.onAdShow();
            }
            reportBidShow();
        }

        @Override
        public void onAdShowFailed(String error) {
            log(" onAdShowFailed ");
            if (controllerBidAdListener != null) {
                controllerBidAdListener.onAdShowFailed(error);
            }

        }

        @Override
        public void onAdClick() {
            log(" onAdClick ");
            lastClickTime = System.currentTimeMillis();
            if (controllerBidAdListener != null) {
                controllerBidAdListener.onAdClick();
            }
            reportClick();
        }

        @Override
        public void onAdClosed() {
            log(" onAdClosed isAdClosed : " + isAdClosed);
            // Clearing isLoadBack lets the next load outcome through without a new loadAd.
            isLoadBack = false;
            customClose();
        }

        @Override
        public void onAdCompleted() {
            log(" onAdCompleted ");
            if (controllerBidAdListener != null) {
                controllerBidAdListener.onAdCompleted();
            }
            reportVideoCompletedAd();
        }

        // Auction and bid-price events from the controller are not forwarded to the outer
        // listener.
        @Override
        public void onAdBidAuction() {

        }

        @Override
        public void onAdRewarded(String instanceId) {
            log(" onAdRewarded ");
            if (controllerBidAdListener != null) {
                controllerBidAdListener.onAdRewarded(instanceId);
            }
        }

        @Override
        public void onAdBidPrice(int platform) {

        }
    };

    public void setBidderPrice(double bidderPrice) {
        this.mBidderPrice = bidderPrice;
    }

    /**
     * Boxes the stored primitive, so the result is never null; it is 0.0 until setBidderPrice is
     * called.
     */
    public Double getBidderPrice() {
        return mBidderPrice;
    }

    private void log(String message) {
        // adzConfig must be non-null here; setConfig assigns it.
        LogUtils.LogDByDebug(logTag + "-" + adzConfig.AdType + "-" + message);
    }

}
