/*
 * Sets up Mintegral as a bidder. setConfig splits adIdVals into app id, app key and placement id,
 * starts SDK initialisation, and creates the ad controller for the configured ad type. isCheck
 * becomes true only once all three ids are non-empty and the init has succeeded.
 * createAuctionBidder wraps the context, placement id, ad type, this adapter, the floor price and
 * the platform id in a MintegralBidder. ctx, mAppId, mPlacementId, mBidToken and isCheck are
 * inherited from BidAdapter.
 */
package com.facebook.bidding.mintegral;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import ads.bid.BidAdapter;
import ads.bid.config.AdzConfig;
import ads.bid.config.BidConfig;

import com.facebook.bidding.mintegral.ads.AdControllerFactory;
import com.facebook.JA.yo.MintegralBidder;
import com.facebook.biddingkit.bidders.AuctionBidder;
import com.jh.adapters.MintegralInitManager;
import com.jh.adapters.SdkInitCallbacks;

public class MintegralAdapter extends BidAdapter {
    private String appKey;

    private int adType;


    public MintegralAdapter(Context context) {
        this.ctx = context;
        bidType = 0;
    }

    private void initSdk() {
        // onInitFail is empty, so a failed init leaves mBidToken empty and isCheck false.
        MintegralInitManager.getInstance().initSDK(ctx, bidConfig.adIdVals, new SdkInitCallbacks.InitListener() {
            @Override
            public void onInitSucceed(Object o) {
                log(" onInitSuccess ");
                // mBidToken here holds only a marker that updateReadyState checks for being
                // non-empty, not a token from a bid.
                mBidToken = "success";
                updateReadyState();
            }

            @Override
            public void onInitFail(Object o) {

            }
        });
    }

    private void setIdVals() {
        log(" setIDVals adIdVals : " + bidConfig.adIdVals);
        String[] values = bidConfig.adIdVals.split(",");
        // For example "a,b" splits into two values, so no id is set and isCheck stays false.
        // Values after the third are ignored.
        if (values.length < 3) {
            return;
        }
        mAppId = values[0];
        appKey = values[1];
        mPlacementId = values[2];
        updateReadyState();
    }

    /**
     * Called both from setIdVals and from the init callback, so isCheck turns true after whichever
     * of the two finishes last, in either order.
     */
    private void updateReadyState() {
        if (TextUtils.isEmpty(mAppId)) {
            return;
        }
        if (TextUtils.isEmpty(appKey)) {
            return;
        }
        if (TextUtils.isEmpty(mPlacementId)) {
            return;
        }

        if (TextUtils.isEmpty(mBidToken)) {
            return;
        }

        isCheck = true;


    }


    private void log(String msg) {
        if (null == bidConfig || null == adzConfig) {
            return;
        }
        String tag = bidConfig.platformId + "------Mintegral " + adzConfig.adzCode + " controller";

    }

    @Nullable
    @Override
    public AuctionBidder createAuctionBidder() {
        MintegralBidder.BidderParams params = new MintegralBidder.BidderParams(ctx, mPlacementId, adType, this);
        params.setFloorPrice(bidConfig.floorPrice);
        params.setPlatId(bidConfig.platformId);
        return params.build();
    }

    @Override
    public void setConfig(AdzConfig adzConfig, BidConfig bidConfig) {
        super.setConfig(adzConfig, bidConfig);
        this.bidConfig = bidConfig;
        setIdVals();
        initSdk();
        // createAuctionBidder reads adType and mPlacementId, so it depends on setConfig having run
        // first.
        adType = this.bidConfig.adzType;

        this.mCurrentAdController = AdControllerFactory.create().createAdapter(adType, this.bidConfig, ctx);
    }
}
