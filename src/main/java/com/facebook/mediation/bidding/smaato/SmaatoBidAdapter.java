/*
 * Adapts a bid source to the auction from a comma-separated id string: setConfig stores the
 * config, parses the publisher and ad space ids, picks the ad format from adzType and creates the
 * matching controller through the factory. createAuctionBidder then builds a bidder from those
 * same ids and the format, plus a fixed platform id and the config's floor price. prepareAuction
 * reports success at once with no setup.
 */
package com.facebook.mediation.bidding.smaato;

import ads.bid.BidAdapter;
import ads.bid.config.AdzConfig;
import ads.bid.config.BidConfig;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.bidding.adapters.smaato.factory.AdControllerFactory;
import com.facebook.bidding.bidders.smaato.SmaatoBidder.SmaatoParamsBuilder;
import com.facebook.biddingkit.gen.SmaatoAdFormat;
import com.facebook.biddingkit.bidders.AuctionBidder;
import com.jh.utils.LogUtils;

public class SmaatoBidAdapter extends BidAdapter {

    private String publisherId;
    private String adSpaceId;
    private SmaatoAdFormat adFormat;

    public SmaatoBidAdapter(Context context) {
        bidType = 1;
        ctx = context;
    }
    @Override
    public void setConfig(AdzConfig adzConfig, BidConfig bidConfig) {
        super.setConfig(adzConfig, bidConfig);
        this.bidConfig = bidConfig;
        // Ids and format must be set before the controller and the auction bidder are built, since
        // both read them.
        parseAdIds();
        adFormat = resolveAdFormat();
        initAd();
        mCurrentAdController = AdControllerFactory.create()
                .createController(adFormat, this.bidConfig, ctx);
    }

    @Override
    @Nullable
    public AuctionBidder createAuctionBidder() {
        SmaatoParamsBuilder biddingConfig = new SmaatoParamsBuilder(
                publisherId,
                adSpaceId,
                adFormat);

        biddingConfig.setPlatId(886);
        biddingConfig.setFloorPrice(bidConfig.floorPrice);

        return biddingConfig.build();

    }

    @Override
    public void prepareAuction(BidAdapter.PrepareListener prepareListener) {
        super.prepareAuction(prepareListener);
        mPrepareState = STATE_PREPARE_SUCCESS;
        prepareListener.onPrepareSuccess();
    }

    private void initAd() {

    }

    private void parseAdIds() {
        log(" setIDVals adIdVals : " + bidConfig.adIdVals);
        String[] adIdVals = bidConfig.adIdVals.split(",");
        // With fewer than two entries the ids stay unset and isCheck is left unchanged.
        if (adIdVals.length < 2) {
            return;
        }
        publisherId = adIdVals[0];
        adSpaceId = adIdVals[1];
        // isCheck is set only when both ids are non-empty, for example "pub1,space9" but not
        // "pub1,".
        if (!TextUtils.isEmpty(publisherId) && !TextUtils.isEmpty(adSpaceId)) {
            isCheck = true;
        }
    }

    private void log(String msg) {
        // Logging stays silent until both configs are set.
        if (bidConfig != null && adzConfig != null) {
            String tag = bidConfig.platformId + "------Smaato " + adzConfig.adzCode + " controller";
            LogUtils.LogDByDebug(tag + "-" + msg);
        }
    }

    private SmaatoAdFormat resolveAdFormat() {
        // Any adzType other than 0 or 1 falls back to rewarded video, for example a type of 4.
        SmaatoAdFormat _format = SmaatoAdFormat.REWARDED_VIDEO;
        switch (bidConfig.adzType) {
            case 0: {
                _format = SmaatoAdFormat.BANNER;
            }
            break;
            case 1: {
                _format = SmaatoAdFormat.INTERSTITIAL;
            }
            break;
        }
        return _format;
    }






}
