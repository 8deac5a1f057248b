/*
 * Connects a Vungle placement to the bidding framework. setConfig splits the configured id string
 * into app and placement ids, picks an ad format from the slot type, starts the SDK with an
 * auto-cache callback, and creates the matching ad controller. That callback sets a readiness
 * flag. prepareAuction reports the flag at once if it is set, or keeps its listener for the
 * callback to notify later. createAuctionBidder builds the bidder from the ids, the format and a
 * bid token read from the SDK, and showAd clears readiness. setConfig must run first, because
 * every later method reads the ids and format it stores.
 */
package com.facebook.vungle.bidding;

import ads.bid.BidAdapter;
import ads.bid.config.AdzConfig;
import ads.bid.config.BidConfig;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.bidding.vungle.request.VungleBidder;
import com.facebook.biddingkit.gen.VungleAdFormat;
import com.facebook.vungle.bidding.ad.AdControllerFactory;
import com.facebook.biddingkit.bidders.AuctionBidder;
import com.jh.adapters.VungleSdk;
import com.weltaria.common.UserApp;
import com.vungle.warren.Vungle;

public class VungleBidAdapter extends BidAdapter {
    /**
     * Set by setConfig from bidConfig.adzType; createAuctionBidder and showAd read it.
     */
    private VungleAdFormat adFormat;
    /**
     * True once the SDK reports a cached ad for the placement; showAd clears it.
     */
    private boolean adReady = false;
    /**
     * Listener from a prepareAuction call that found no cached ad yet; the auto-cache callback
     * notifies it, and createAuctionBidder clears it.
     */
    private PrepareListener adListener;

    public VungleBidAdapter(Context ctx) {
        this.bidType = 1;
        this.ctx = ctx;
    }

    @Override
    public void setConfig(AdzConfig adzConfig, BidConfig bidConfig) {
        super.setConfig(adzConfig, bidConfig);

        // Stored here because parseAdIds and resolveAdFormat read it in the very next steps.
        this.bidConfig = bidConfig;

        // Ids must be parsed before initSdk, which registers the callback for mPlacementId and
        // starts the SDK with mAppId.
        parseAdIds();

        adFormat = resolveAdFormat();

        initSdk();

        // The controller gets the same format and config, so its type matches what the bidder will
        // advertise.
        mCurrentAdController = AdControllerFactory.create().createController(adFormat, this.bidConfig, ctx);
    }

    private void parseAdIds() {
        log(" setIDVals adIdVals : " + bidConfig.adIdVals);
        // For example "app1,place2" gives mAppId "app1" and mPlacementId "place2"; any parts after
        // the second are ignored.
        String[] splits = bidConfig.adIdVals.split(",");

        // String.split drops trailing empty parts, so "app1," yields one part; in that case the
        // ids keep their earlier values and isCheck is not set.
        if (splits.length < 2) {
            return;
        }

        mAppId = splits[0];
        mPlacementId = splits[1];

        // isCheck is set only when both parts are non-empty, e.g. ",place2" leaves it unset.
        if (!TextUtils.isEmpty(mAppId) && !TextUtils.isEmpty(mPlacementId))
            isCheck = true;
    }

    // adzType: 0 banner, 1 interstitial, 2 splash, anything else rewarded video
    private VungleAdFormat resolveAdFormat() {
        // Starting from the rewarded default lets any value the switch does not match fall through
        // unchanged.
        VungleAdFormat adFormat = VungleAdFormat.REWARDED_VIDEO;
        switch (bidConfig.adzType) {
            case 0:
                adFormat = VungleAdFormat.BANNER;
                break;
            case 1:
                adFormat = VungleAdFormat.INTERSTITIAL;
                break;
            case 2:
                adFormat = VungleAdFormat.SPLASH;
                break;
        }
        return adFormat;
    }

    private void initSdk() {
        log("initialize ");
        // When the SDK reports a cached ad, the adapter becomes ready and any waiting prepare
        // listener is told of success.
        VungleSdk.getInstance().setAutoCacheCallback(mPlacementId, new VungleSdk.AutoCacheCallback() {
            @Override
            public void onAutoCacheAdAvailable(String placementId) {
                log("onAutoCacheAdAvailable " + placementId);
                adReady = true;
                mPrepareState = STATE_PREPARE_SUCCESS;
                if (adListener != null) {
                    adListener.onPrepareSuccess();
                }
            }
        });
        VungleSdk.getInstance().initSDK(ctx, mAppId, null);
    }

    @Override
    @Nullable
    public AuctionBidder createAuctionBidder() {
        // Drops the listener from an earlier prepare, so a later cache callback does not report to
        // it.
        adListener = null;
        // Read through the application context; the token goes to the bidder together with the
        // ids, format, floor price and slot code.
        String availableBidTokens = Vungle.getAvailableBidTokens(UserApp.curApp().getApplicationContext(), mPlacementId, 0);
        VungleBidder.Builder builder = new VungleBidder.Builder(mAppId, mPlacementId, adFormat);
        builder.setPlatformId(bidConfig.platformId);
        builder.setFloorPrice(bidConfig.floorPrice);
        builder.setToken(availableBidTokens);
        builder.setAdzType(bidConfig.adzType);
        builder.setPlacementName(adzConfig.adzCode);
        return builder.createBidder();
    }

    @Override
    public void prepareAuction(PrepareListener listener) {
        super.prepareAuction(listener);
        log("prepareAuction hasPrepare: " + adReady);
        // If a cached ad already arrived, success is reported at once and no listener is kept;
        // otherwise the listener waits for the auto-cache callback.
        if (adReady) {
            mPrepareState = STATE_PREPARE_SUCCESS;
            listener.onPrepareSuccess();
            return;
        }

        adListener = listener;
    }

    @Override
    public void showAd() {
        super.showAd();
        // A shown ad counts as used. The next prepare waits for another cached ad; the SDK caches
        // no next banner by itself, so it is loaded here.
        adReady = false;
        if (adFormat == VungleAdFormat.BANNER) {
            VungleSdk.getInstance().loadAd(mPlacementId);
        }
    }

    private void log(String content) {
        String logTag = "";
        if (bidConfig != null && adzConfig != null) {
            logTag = bidConfig.platformId + "------Vungle " + adzConfig.adzCode + " controller";
        }
    }
}
