/*
 * Links a Chartboost Helium placement to the bidding flow, with setConfig running the steps in
 * order: split the ad ids, start the SDK, pick the ad format, then create the controller and hand
 * it the placement name. Readiness is checked after parsing and again in the start callback, so
 * isCheck turns true in whichever call finds the last missing value.
 */
package com.facebook.chartboost.adapter;

import ads.bid.BidAdapter;
import ads.bid.config.AdzConfig;
import ads.bid.config.BidConfig;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chartboost.heliumsdk.HeliumSdk;
import com.facebook.JA.byx.ChartboostBidder;
import com.facebook.ads.controller.AdController;
import com.facebook.biddingkit.gen.ChartboostAdFormat;
import com.facebook.chartboost.adapter.ads.BannerAdController;
import com.facebook.chartboost.adapter.ads.ChartboostControllerFactory;
import com.facebook.chartboost.adapter.ads.ChartboostInterstitialController;
import com.facebook.chartboost.adapter.ads.RewardedVideoController;
import com.facebook.biddingkit.bidders.AuctionBidder;
import com.jh.utils.LogUtils;

/**
 * Chartboost Helium bid adapter (C2S). It is ready (isCheck) only once the app id, the app
 * signature, the placement name and a successful SDK start are all present.
 */
public class ChartboostBidAdapter extends BidAdapter {

    private ChartboostAdFormat adFormat;
    private String appSignature;

    public ChartboostBidAdapter(Context ctx) {
        this.bidType = 0;
        this.ctx = ctx;
    }

    private void initSdk() {
        // If parsing found fewer than three ids, it set none of these fields, and the start gets
        // whatever they held before.
        HeliumSdk.start(ctx, mAppId, appSignature, new HeliumSdk.HeliumSdkListener() {
            @Override
            public void didInitialize(Error error) {
                // On failure the token stays unset here and checkReady is not called from this
                // path.
                if (error != null) {
                    log(" initialize fail " + error.getMessage());
                    return;
                }
                log(" initialize success");
                // The token only marks that the start succeeded.
                mBidToken = "success";
                checkReady();
            }
        });
    }

    private void parseAdIds() {
        log(" setIDVals adIdVals : " + bidConfig.adIdVals);
        // Expects "appId,appSignature,placementName".
        String[] ids = bidConfig.adIdVals.split(",");
        if (ids.length < 3) {
            return;
        }
        mAppId = ids[0];
        appSignature = ids[1];
        mPlacementId = ids[2];
        checkReady();
    }

    /**
     * Only sets isCheck to true and never back to false.
     */
    private void checkReady() {
        if (!TextUtils.isEmpty(mAppId) && !TextUtils.isEmpty(appSignature) && !TextUtils.isEmpty(mPlacementId)
                && !TextUtils.isEmpty(mBidToken)) {
            isCheck = true;
        }
    }

    // adzType: 0 banner, 1 interstitial, anything else rewarded video
    private ChartboostAdFormat resolveAdFormat() {
        // So 2, 4 or any other value also gives REWARDED_VIDEO.
        switch (bidConfig.adzType) {
            case 0:
                return ChartboostAdFormat.BANNER;
            case 1:
                return ChartboostAdFormat.INTERSTITIAL;
            default:
                return ChartboostAdFormat.REWARDED_VIDEO;
        }
    }

    private void log(String msg) {
        // Returns without logging while either config is null, so early calls cannot fail on their
        // fields.
        if (bidConfig != null && adzConfig != null) {
            LogUtils.LogDByDebug(bidConfig.platformId + "------Chartboost " + adzConfig.adzCode + " controller" + "-" + msg);
        }
    }

    @Nullable
    @Override
    public AuctionBidder createAuctionBidder() {
        // Reads adFormat and the parsed ids, so it needs setConfig first; the argument order here
        // is app id, placement, signature, unlike the adIdVals order.
        ChartboostBidder.Builder builder = new ChartboostBidder.Builder(mAppId, mPlacementId, appSignature,
                adzConfig.adzCode, adFormat, String.valueOf(bidConfig.platformId), bidConfig.adIdVals.split(","), "", this);
        // The bid reads this value as its floor.
        builder.setFloorPrice(bidConfig.floorPrice);
        builder.setPlatId(bidConfig.platformId);
        return builder.build();
    }

    @Override
    public void setConfig(AdzConfig adzConfig, BidConfig bidConfig) {
        super.setConfig(adzConfig, bidConfig);
        this.bidConfig = bidConfig;
        // Ids must be parsed before the start, because initSdk passes them.
        parseAdIds();
        initSdk();
        // Resolved after the start and before the factory call, which chooses the controller by
        // it.
        adFormat = resolveAdFormat();
        // The controllers map the winning partner onto adPlatConfig, so reports follow it.
        AdController controller = ChartboostControllerFactory.getFactory().create(adFormat, bidConfig, ctx, adPlatConfig);
        // Only these three controller types get the placement name; any other result is stored
        // without one.
        if (controller instanceof BannerAdController) {
            ((BannerAdController) controller).setPlacementName(mPlacementId);
        } else if (controller instanceof ChartboostInterstitialController) {
            ((ChartboostInterstitialController) controller).setPlacementName(mPlacementId);
        } else if (controller instanceof RewardedVideoController) {
            ((RewardedVideoController) controller).setPlacementName(mPlacementId);
        }
        mCurrentAdController = controller;
    }
}
