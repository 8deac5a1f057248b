/*
 * Sets up an ironSource bidding adapter. setConfig splits the configured ids into an app id and a
 * placement id, creates a format-specific ad controller once, and starts the SDK in demand-only
 * mode with consent taken from the user's location and choice. createAuctionBidder then builds a
 * bid request from those ids, the chosen format and the SDK's bidding token, adding the platform
 * id and floor price. setConfig must run first, because createAuctionBidder reads bidConfig,
 * mAppId, mPlacementId and adFormat.
 */
package com.facebook.fUm.qtvWw.ironsource;

import ads.bid.BidAdapter;
import ads.bid.config.AdzConfig;
import ads.bid.config.BidConfig;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.bidding.ironsource.request.IronSourceBidRequest;
import com.facebook.biddingkit.gen.IronSourceAdFormat;
import com.facebook.fUm.qtvWw.ironsource.ad.IronSourceControllerFactory;
import com.facebook.biddingkit.bidders.AuctionBidder;
import com.ironsource.mediationsdk.IronSource;
import com.jh.utils.ConsentManager;

public class IronSourceController extends BidAdapter {

    private IronSourceAdFormat adFormat;

    public IronSourceController(Context context){
        bidType = 2;
        ctx = context;
    }

    @Override
    public void setConfig(AdzConfig adzConfig, BidConfig bidConfig){
        super.setConfig(adzConfig,bidConfig);
        this.bidConfig = bidConfig;
        parseAdIds();
        // The controller is created only on the first setConfig call. Later calls keep the first
        // format even if adzType changes, but they still parse the ids and initialise the SDK
        // again.
        if (adFormat == null) {
            IronSourceAdFormat adFormat = resolveAdFormat();
            mCurrentAdController = IronSourceControllerFactory.getFactory().create(adFormat,ctx);
            this.adFormat = adFormat;
        }
        initSdk();
    }

    private void initSdk() {
        IronSource.initISDemandOnly(ctx, mAppId, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.BANNER);
        boolean isEea = ConsentManager.getInstance().isLocationEea(ctx);
        boolean isCan = ConsentManager.getInstance().isAllowPersonalAds(ctx);
        // Consent is set only for EEA users: true when personalised ads are allowed, false
        // otherwise. Outside the EEA it is left alone.
        if (isEea) {
            if (isCan) {
                IronSource.setConsent(true);
            } else {
                IronSource.setConsent(false);
            }
        }
    }
    private void parseAdIds(){
        //Ad id configured under the platform, separated in commas
        log(" setIDVals adIdVals : " + bidConfig.adIdVals);
        String[] ids = bidConfig.adIdVals.split(",");
        // With fewer than two ids, e.g. "abc", mAppId, mPlacementId and isCheck keep their earlier
        // values. Any ids after the second are ignored.
        if (ids.length < 2) {
            return;
        }
        mAppId = ids[0];
        mPlacementId = ids[1];
        if (!TextUtils.isEmpty(mAppId) && !TextUtils.isEmpty(mPlacementId)) {
            isCheck = true;
        }
    }
    private void log(String log){
        if (bidConfig == null || adzConfig == null) {
            return;
        }
        //The prefix is built but the message is not written out
        String prefix = bidConfig.platformId  + "------Ironsource " + adzConfig.adzCode + " controller";
    }

    private IronSourceAdFormat resolveAdFormat(){
        IronSourceAdFormat format = IronSourceAdFormat.REWARDED_VIDEO;
        // An adzType of 1 selects interstitial, and every other value falls back to rewarded
        // video.
        if (bidConfig.adzType == 1){
            format = IronSourceAdFormat.INTERSTITIAL;
        }
        return format;
    }

    @Nullable
    @Override
    public AuctionBidder createAuctionBidder() {
        String token = IronSource.getISDemandOnlyBiddingData(ctx);
        IronSourceBidRequest ironSourceBidRequest = new IronSourceBidRequest(mAppId, mPlacementId, adFormat, token);
        ironSourceBidRequest.setPlatformId(bidConfig.platformId);
        ironSourceBidRequest.setFloorPrice(bidConfig.floorPrice);
        return ironSourceBidRequest.build();
    }
}
