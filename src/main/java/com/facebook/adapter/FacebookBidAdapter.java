/*
 * Adapts the Facebook bidding SDK to the bid framework. Construction starts SDK init and a
 * bid-token fetch. setConfig parses the ad ids and picks the ad format and controller, and
 * createAuctionBidder builds a FacebookBidder from that state. Token arrival, SDK init success and
 * id parsing each call checkReady, which sets isCheck once app id, placement id and token are all
 * non-empty, so the three can finish in any order. For banner slots, bidders stop being created
 * once a Facebook banner impression clears AdManager's fbBannerRota flag.
 */
package com.facebook.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import ads.bid.BidAdapter;
import ads.bid.config.AdzConfig;
import ads.bid.config.BidConfig;
import ads.bid.manager.AdManager;

import com.facebook.ads.controller.BidTokenTask;
import com.facebook.ads.controller.TokenCallback;
import com.facebook.adapter.ad.AdControllerFactory;
import com.facebook.bidding.facebook.request.FacebookBidder;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.facebook.biddingkit.bidders.AuctionBidder;
import com.jh.adapters.AdSdkManager;
import com.jh.adapters.SdkInitCallbacks;

public class FacebookBidAdapter extends BidAdapter {

    /**
     * Chosen by the first setConfig call and kept afterwards; createAuctionBidder passes it to the
     * bidder builder.
     */
    private FacebookAdBidFormat bidFormat;


    public FacebookBidAdapter(Context ctx) {
        this.bidType = 2;
        this.ctx = ctx;
        // SDK init gets the application context, while ctx itself is kept for the token task and
        // the ad controllers.
        initSdk(ctx.getApplicationContext());
    }

    /**
     * Defaults to rewarded video. Slot type 0 maps by platform id, matched exactly or after
     * dropping two trailing digits: 73705 / 100 = 737 gives BANNER_HEIGHT_50, and 85412 / 100 =
     * 854 gives NATIVE_BANNER. Any other id keeps REWARDED_VIDEO. Slot type 1 gives INTERSTITIAL,
     * and any other type gives rewarded video.
     */
    private FacebookAdBidFormat selectBidFormat() {
        FacebookAdBidFormat bidFormat = FacebookAdBidFormat.REWARDED_VIDEO;
        switch (bidConfig.adzType) {
            case 0:
                if (bidConfig.platformId == 737 || bidConfig.platformId / 100 == 737) {
                    bidFormat = FacebookAdBidFormat.BANNER_HEIGHT_50;
                } else if (bidConfig.platformId == 854 || bidConfig.platformId / 100 == 854) {
                    bidFormat = FacebookAdBidFormat.NATIVE_BANNER;
                }
                break;
            case 1:
                bidFormat = FacebookAdBidFormat.INTERSTITIAL;
                break;
            default:
                break;
        }
        return bidFormat;
    }


    @Override
    @Nullable
    public AuctionBidder createAuctionBidder() {
        if (bidConfig.adzType == 0) {
            // fbBannerRota is cleared by the banner and native banner impression callbacks, so
            // after one Facebook banner has shown, banner slots return null and take no part in
            // the auction.
            if (!AdManager.getInstance().fbBannerRota) {
                log("Can't create bidder because facebook banner has shown");
                return null;
            }
        }
        // Uses the ids and token gathered by parseAdIds and tokenCallback, and the format fixed by
        // the first setConfig.
        FacebookBidder.Builder builder = new FacebookBidder.Builder(mAppId, mPlacementId,
                bidFormat, mBidToken);
        builder.setPlatformId(bidConfig.platformId);
        builder.setFloorPrice(bidConfig.floorPrice);
        return builder.createBidder();
    }


    /**
     * Receives the bid token from BidTokenTask; only the second argument is used.
     */
    TokenCallback tokenCallback = new TokenCallback() {
        @Override
        public void onTokens(String s, String bidToken) {
            mBidToken = bidToken;
            checkReady();
        }
    };

    private void initSdk(Context context) {
        // The token fetch runs alongside SDK init, and whichever finishes last lets checkReady set
        // isCheck.
        new BidTokenTask(ctx, tokenCallback).execute(false, true);

        AdSdkManager.getInstance().initSDK(context, "", new SdkInitCallbacks.InitListener() {
            @Override
            public void onInitSucceed(Object o) {
                log("init success");
                checkReady();
            }

            @Override
            public void onInitFail(Object o) {

            }
        });
    }

    /**
     * The first comma-separated entry is the placement id, and the text before its first
     * underscore is the app id: "123_456,789" gives placement "123_456" and app "123". With fewer
     * than two entries the ids stay as they were.
     */
    private void parseAdIds() {
        log(" setIDVals adIdVals : " + bidConfig.adIdVals);
        String[] idvals = bidConfig.adIdVals.split(",");
        if (idvals.length < 2)
            return;
        mPlacementId = idvals[0];
        String[] temp = mPlacementId.split("_");
        mAppId = temp[0];
        checkReady();
    }

    @Override
    public void setConfig(AdzConfig config, BidConfig bidConfig) {
        super.setConfig(config, bidConfig);
        this.bidConfig = bidConfig;
        parseAdIds();
        FacebookAdBidFormat adBidFormat = selectBidFormat();
        // Only the first call creates the controller and fixes bidFormat. Later calls still
        // re-parse the ids but keep the original format and controller, even if the slot type
        // changed.
        if (bidFormat == null) {
            AdControllerFactory factory = AdControllerFactory.create();
            mCurrentAdController = factory.createController(adBidFormat, this.bidConfig, ctx);
            bidFormat = adBidFormat;
        }
    }

    private void log(String msg) {
        // Returns early when called before setConfig has set both configs, which the SDK init
        // callback can do.
        if (bidConfig == null || adzConfig == null)
            return;
        String orgTag = bidConfig.platformId + "------Facebook " + adzConfig.adzCode + " controller";
    }

    /**
     * isCheck is only ever set to true here, never reset.
     */
    private void checkReady() {
        if (!TextUtils.isEmpty(mAppId) && !TextUtils.isEmpty(mPlacementId) && !TextUtils.isEmpty(mBidToken)) {
            isCheck = true;
        }
    }
}
