package com.facebook.mediation.inmobi;

import ads.bid.BidAdapter;
import ads.bid.config.AdzConfig;
import ads.bid.config.BidConfig;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.JA.inmobi.InmobiBidder;
import com.facebook.biddingkit.bidders.AuctionBidder;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.jh.utils.LogUtils;

/**
 * InMobi bid adapter (C2S). It is ready (isCheck) only once the account id, the placement id and a
 * successful SDK init are all present.
 */
public class InmobiBidAdapter extends BidAdapter {

    public InmobiBidAdapter(Context ctx) {
        this.bidType = 0;
        this.ctx = ctx;
    }

    private void initSdk() {
        InMobiSdk.init(ctx, mAppId, null, new SdkInitializationListener() {
            @Override
            public void onInitializationComplete(@Nullable Error error) {
                if (error != null) {
                    log(" initialize fail " + error.getMessage());
                    return;
                }
                log(" initialize success");
                // The token only marks that init succeeded.
                mBidToken = "success";
                checkReady();
            }
        });
    }

    private void parseAdIds() {
        log(" setIDVals adIdVals : " + bidConfig.adIdVals);
        // Expects "accountId,placementId"; the controllers read the placement id the same way.
        String[] ids = bidConfig.adIdVals.split(",");
        if (ids.length < 2) {
            return;
        }
        mAppId = ids[0];
        mPlacementId = ids[1];
        checkReady();
    }

    private void checkReady() {
        if (!TextUtils.isEmpty(mAppId) && !TextUtils.isEmpty(mPlacementId) && !TextUtils.isEmpty(mBidToken)) {
            isCheck = true;
        }
    }

    // adzType 0 banner, 1 interstitial, 3 native, anything else video; the factory numbers them
    // 0 banner, 1 native, 2 interstitial and 3 video.
    private int resolveAdFormat() {
        switch (bidConfig.adzType) {
            case 0:
                return 0;
            case 1:
                return 2;
            case 3:
                return 1;
            default:
                return 3;
        }
    }

    private void log(String msg) {
        if (bidConfig != null && adzConfig != null) {
            LogUtils.LogDByDebug(bidConfig.platformId + "------Inmobi " + adzConfig.adzCode + " controller" + "-" + msg);
        }
    }

    @Nullable
    @Override
    public AuctionBidder createAuctionBidder() {
        InmobiBidder.Builder builder = new InmobiBidder.Builder(ctx, mPlacementId, bidConfig.platformId, this);
        builder.setFloorPrice(bidConfig.floorPrice);
        builder.setPlatId(bidConfig.platformId);
        return builder.build();
    }

    @Override
    public void setConfig(AdzConfig adzConfig, BidConfig bidConfig) {
        super.setConfig(adzConfig, bidConfig);
        this.bidConfig = bidConfig;
        // Ids must be parsed before init, because initSdk passes mAppId.
        parseAdIds();
        initSdk();
        mCurrentAdController = AdControllerFactory.createFactory().createController(resolveAdFormat(), bidConfig, ctx);
    }
}
