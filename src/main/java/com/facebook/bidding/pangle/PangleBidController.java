/*
 * Sets up Pangle bidding for one ad zone. setConfig parses the app and placement ids, starts SDK
 * initialisation and builds the ad controller for the zone's ad type. createAuctionBidder builds a
 * PangleBidder from the placement id, ad type, floor price and platform id. isCheck is set once
 * the ids are parsed and the SDK reports a successful init, whichever comes last.
 */
package com.facebook.bidding.pangle;

import ads.bid.BidAdapter;
import ads.bid.config.AdzConfig;
import ads.bid.config.BidConfig;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.ads.factory.AdControllerFactory;
import com.facebook.bidding.pangle2.PangleBidder;
import com.facebook.biddingkit.bidders.AuctionBidder;
import com.jh.adapters.SdkInitCallbacks;
import com.jh.adapters.AdSdkManager;

public class PangleBidController extends BidAdapter {

    private int adType;

    public PangleBidController(Context ctx) {
        this.bidType = 0;
        this.ctx = ctx;
    }

    private void initSdk() {
        // mAppId is passed here, so parseAdIds must run first; with fewer than two ids it holds
        // whatever value it had before.
        AdSdkManager.getInstance().initSDK(ctx, mAppId, new SdkInitCallbacks.InitListener() {
            @Override
            public void onInitFail(Object o) {
                log(" initialize fail");
            }

            @Override
            public void onInitSucceed(Object o) {
                log(" initialize success");
                // Marks the SDK as ready; checkReady needs this non-empty token together with both
                // ids.
                mBidToken = "success";
                checkReady();
            }
        });
    }

    private void parseAdIds() {
        log(" setIDVals adIdVals : " + bidConfig.adIdVals);
        String[] ids = bidConfig.adIdVals.split(",");
        // Fewer than two ids leaves both fields unchanged and readiness unset.
        if (ids.length < 2) {
            return;
        }
        mAppId = ids[0];
        mPlacementId = ids[1];
        checkReady();
    }

    private void checkReady() {
        // Called after parsing and after init, so whichever finishes second sets isCheck; nothing
        // here resets it.
        if (!TextUtils.isEmpty(mAppId) && !TextUtils.isEmpty(mPlacementId) && !TextUtils.isEmpty(mBidToken)) {
            isCheck = true;
        }
    }

    private void log(String msg) {
        if (bidConfig != null && adzConfig != null) {
            // only the prefix is built; nothing is printed
            String prefix = bidConfig.platformId + "------Pangle " + adzConfig.adzCode + " controller";
        }
    }

    @Nullable
    @Override
    public AuctionBidder createAuctionBidder() {
        // Reads mPlacementId and adType, so setConfig must have run first.
        PangleBidder.PangleConfigBuilder builder = new PangleBidder.PangleConfigBuilder(ctx, mPlacementId, adType, this);
        builder.setFloorPrice(bidConfig.floorPrice);
        builder.setPlatId(bidConfig.platformId);
        return builder.build();
    }

    @Override
    public void setConfig(AdzConfig adzConfig, BidConfig bidConfig) {
        super.setConfig(adzConfig, bidConfig);
        this.bidConfig = bidConfig;
        parseAdIds();
        initSdk();
        // Taken after SDK init starts, and it selects the controller built next.
        adType = bidConfig.adzType;
        mCurrentAdController = AdControllerFactory.create().createController(adType,
                bidConfig, ctx);
    }
}
