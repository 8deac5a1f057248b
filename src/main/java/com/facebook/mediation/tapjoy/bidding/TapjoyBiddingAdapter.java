/*
 * Prepares a Tapjoy bidder for the auction. setConfig stores the configs, splits adIdVals into app
 * and placement ids, starts SDK initialization and creates the matching controller the first time.
 * Once the SDK initializes, Tapjoy.connect supplies the user token used as the bid token. isCheck
 * becomes true when app id, placement id and token are all non-empty, which can happen in either
 * parseAdIds or the connect callback, whichever runs last. createAuctionBidder builds a
 * TapjoyBidder from those values and the stored format, so it depends on setConfig having run.
 */
package com.facebook.mediation.tapjoy.bidding;

import ads.bid.BidAdapter;
import ads.bid.config.AdzConfig;
import ads.bid.config.BidConfig;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.JA.tapjoy.TapjoyBidder;
import com.facebook.biddingkit.gen.TapjoyAdFormat;
import com.facebook.mediation.tapjoy.controller.TapjoyControllerFactory;
import com.facebook.biddingkit.bidders.AuctionBidder;
import com.jh.adapters.AdSdkManager;
import com.jh.adapters.SdkInitCallbacks;
import com.tapjoy.TJConnectListener;
import com.tapjoy.Tapjoy;

public class TapjoyBiddingAdapter extends BidAdapter {
    private TapjoyAdFormat adFormat;

    public TapjoyBiddingAdapter(Context context) {
        super();
        this.bidType = 2;
        ctx = context;
    }

    /**
     * adzType 1 selects interstitial, and every other value, including 0, falls back to rewarded
     * video.
     */
    private TapjoyAdFormat getAdFormat() {
        TapjoyAdFormat adFormat = TapjoyAdFormat.REWARDED_VIDEO;
        if (bidConfig.adzType == 1) {
            adFormat = TapjoyAdFormat.INTERSTITIAL;
        }
        return adFormat;
    }


    private void initSdk(Context context) {
        AdSdkManager.getInstance().initSDK(context, mAppId, new SdkInitCallbacks.InitListener() {
            @Override
            public void onInitFail(Object msg) {
                log(" onConnectFailure ");
            }

            @Override
            public void onInitSucceed(Object msg) {
                // The user token exists only once Tapjoy is connected, so readiness is checked
                // again then because the ids may already be parsed.
                Tapjoy.connect(context, mAppId, null, new TJConnectListener() {
                    @Override
                    public void onConnectSuccess() {
                        log(" onConnectSuccess ");
                        mBidToken = Tapjoy.getUserToken();
                        checkReady();
                    }

                    @Override
                    public void onConnectFailure() {
                        log(" onConnectFailure ");
                    }
                });
            }
        });

    }

    private void parseAdIds() {
        log(" setIDVals adIdVals : " + bidConfig.adIdVals);
        String[] ids = bidConfig.adIdVals.split(",");
        // With fewer than two entries, such as "abc", the ids stay unset and readiness is not
        // checked here. Entries after the second are ignored.
        if (ids.length < 2) {
            return;
        }
        mAppId = ids[0];
        mPlacementId = ids[1];
        checkReady();
    }

    private void log(String str) {
        if (bidConfig == null || adzConfig == null) return;
        String tag = bidConfig.platformId + "------Tapjoy " + adzConfig.adzCode + " controller";
    }


    /**
     * Sets isCheck only when all three values are present. A missing value leaves isCheck as it
     * was and does not clear it.
     */
    private void checkReady() {
        if (TextUtils.isEmpty(mAppId)
                || TextUtils.isEmpty(mPlacementId)
                || TextUtils.isEmpty(mBidToken)) {
        } else {
            isCheck = true;
        }
    }

    @Nullable
    @Override
    public AuctionBidder createAuctionBidder() {
        // adFormat is the field set on the first setConfig and is null before that. The ids and
        // token may still be empty if isCheck has not become true.
        TapjoyBidder.TapjoyBidBuilder mBuilder = new TapjoyBidder.TapjoyBidBuilder(mAppId, mPlacementId, adFormat, mBidToken);
        // The floor price from the config travels as the bidder's payload.
        mBuilder.setPayload(bidConfig.floorPrice);
        mBuilder.setAdzTag(bidConfig.platformId);
        return mBuilder.build();
    }

    @Override
    public void setConfig(AdzConfig adzCfg, BidConfig bidCfg) {
        super.setConfig(adzCfg, bidCfg);
        bidConfig = bidCfg;
        parseAdIds();
        // The SDK gets the application context, while the controller below gets ctx itself, which
        // the Tapjoy controllers cast to Activity.
        initSdk(ctx.getApplicationContext());
        TapjoyAdFormat tmpFormat = getAdFormat();
        // The controller is created only once per adapter
        if (adFormat == null) {
            // A later setConfig with a different adzType keeps this first controller and format.
            mCurrentAdController = TapjoyControllerFactory.createFactory().createController(tmpFormat, bidConfig, ctx);
            adFormat = tmpFormat;
        }
    }
}
