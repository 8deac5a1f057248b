/*
 * Connects the HyBid network to the bidding framework. setConfig must run first. It stores the
 * config, splits adIdVals into the app and placement ids, and starts SDK initialisation with the
 * app id. It then builds the controller for the format through HybidControllerFactory. isCheck
 * becomes true only when the app id, the placement id and mBidToken are all non-empty.
 * createAuctionBidder later builds a HybidBidder from the placement id, the format type, the floor
 * price and the platform id.
 */
package com.facebook.mediation.bidding.hybid;

import ads.bid.BidAdapter;
import ads.bid.config.AdzConfig;
import ads.bid.config.BidConfig;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.JA.hybid.HybidBidder;
import com.facebook.mediation.bidding.hybid.controller.HybidControllerFactory;
import com.facebook.biddingkit.bidders.AuctionBidder;
import com.jh.adapters.SdkInitCallbacks;
import com.jh.adapters.AdSdkManager;

public class HybidAdapter extends BidAdapter{

    private int adzType ;
    public HybidAdapter(Context ctx) {
        this.bidType = 0;
        this.ctx = ctx;
    }


    private void initSdk() {
        String appId = mAppId;
        AdSdkManager.getInstance().initSDK(ctx, appId, new SdkInitCallbacks.InitListener() {
            @Override
            public void onInitSucceed(Object o) {
                log(" onInitSuccess");
                // Any non-empty value lets checkReady pass, and on success this marker is stored
                // in place of a token from the SDK.
                mBidToken = "success";
                checkReady();
            }

            @Override
            public void onInitFail(Object o) {

            }
        });
    }

    private void parseAdIds() {
        log(" setIDVals adIdVals : " + bidConfig.adIdVals);
        // Expects "appId,placementId". With fewer than two parts both ids keep their previous
        // values and checkReady is not called here.
        String[] adIds = bidConfig.adIdVals.split(",");
        if (adIds.length < 2) {
            return;
        }
        mAppId = adIds[0];
        mPlacementId = adIds[1];

        checkReady();
    }

    private void checkReady(){
        if( !TextUtils.isEmpty(mAppId) && !TextUtils.isEmpty(mPlacementId)
                && ! TextUtils.isEmpty(mBidToken)  ){
            isCheck = true;
        }
    }

    private void log(String message){
        if (bidConfig != null && adzConfig != null) {
            String platformId = bidConfig.platformId + "";
            String eventId = adzConfig.adzCode;
            String tag = platformId + "------Hybid " + eventId + " controller";
        }
    }

    @Override
    @Nullable
    public AuctionBidder createAuctionBidder() {
        // Relies on setConfig having already set mPlacementId and adzType.
        HybidBidder.HybidBidBuilder bidder =  new HybidBidder.HybidBidBuilder(ctx, mPlacementId,adzType,this);
        bidder.setPrice(bidConfig.floorPrice);
        bidder.setPlatId(bidConfig.platformId);
        return bidder.build();
    }

    @Override
    public void setConfig(AdzConfig adzConfig, BidConfig bidConfig) {
        super.setConfig(adzConfig, bidConfig);
        this.bidConfig = bidConfig;
        parseAdIds();
        // Runs after parseAdIds because initSdk reads the mAppId that parseAdIds sets.
        initSdk();
        adzType = this.bidConfig.adzType;
        mCurrentAdController = HybidControllerFactory.create().createController(adzType, bidConfig, ctx);
    }
}
