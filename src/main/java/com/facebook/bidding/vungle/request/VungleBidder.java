package com.facebook.bidding.vungle.request;

import androidx.annotation.Nullable;

import com.facebook.remotebid.RemoteBidder;
import com.facebook.JA.bid.BidInfo;
import com.facebook.JA.bid.BidRegistry;
import com.facebook.bidding.sdk.SdkInitializer;
import com.facebook.biddingkit.bidbean.BidRequestBean;
import com.facebook.biddingkit.gen.VungleAdFormat;
import com.facebook.biddingkit.bidders.AuctionBidder;
import com.facebook.biddingkit.bidders.S2SBiddingBidder;
import com.facebook.biddingkit.gen.Bid;

/**
 * Represents an instance of a Vungle bidder with supporting configuration.
 */
public class VungleBidder implements S2SBiddingBidder {

    protected final Builder config;

    @Override
    public void populateBidRequest(String requestId, BidRequestBean requestDto) {
        this.config.trackImpression(requestId);
        // Construct the bid request.
        long start = System.currentTimeMillis();
        // start holds the wall-clock time in milliseconds, taken before the request is filled.
        VungleRequestBuilder.populateVungleRequest(config, requestDto, start);

    }

    @Override
    public void addFloorPrice(RemoteBidder.Builder context) {
        // The key is the height as a string, for example 250 gives "250". The value is buyerId,
        // because getAppId returns buyerId, and it is "0" unless setBuyerId was called.
        context.getFloorPrices().put(String.valueOf(config.getHeight()), config.getAppId());
    }


    private VungleBidder(Builder config) {
        this.config = config;
        new VungleConfigParser(
                SdkInitializer.getAppKey());
    }

    @Override
    public void notifyDisplayWinner(String requestId, @Nullable BidInfo bidInfo, String reason) {
    }

    @Override
    public void notifyBidderWinner(String requestId, @Nullable BidRegistry bidRegistry, String reason) {
    }

    @Override
    public String getBidderName() {
        return "VUNGLE_BIDDER";
    }

    @Override
    public Bid requestBid(String requestId) {
        // This always returns null, so callers must handle null.
        return null;
    }

    /**
     * Represents an instance of a sample bidder with supporting configuration.
     */
    public static class Builder {
        private String appId;
        private String bidUrl;
        private String buyerId = "0";
        /**
         * Height and width are 0 until their setters are called.
         */
        private int height;
        private int width;
        private String appIdValue;
        private String placementName;

        /**
         * Constructor to initialize the sample SSP integration.
         *
         * @param vungleConfig The parameters for this integration.
         */
        public Builder(String vungleConfig, String bidUrl,
                                  VungleAdFormat vungleAdFormat) {
            // The constructor's vungleConfig argument becomes appIdValue, which is sent as the app
            // id under key 7. The vungleAdFormat argument is not stored.
            this.appIdValue = vungleConfig;
            this.bidUrl = bidUrl;
        }



        public String getAppId() {
            // This returns buyerId. The appId field is reached only through setAdUnitId and
            // getAdUnitId.
            return buyerId;
        }


        public Builder setBuyerId(String buyerId) {
            this.buyerId = buyerId;
            return this;
        }

        public int getHeight() {
            return height;
        }

        public String getBidUrl() {
            return bidUrl;
        }

        public String getPlacementName() {
            return placementName;
        }

        public int getWidth() {
            return width;
        }

        public String getAppIdValue() {
            return appIdValue;
        }

        public String getAdUnitId() {
            // This is null until setAdUnitId is called.
            return appId;
        }


        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }


        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }


        /**
         * Creates an instance of the specified bidder.
         *
         * @return A bidder instance.
         */
        public AuctionBidder createBidder() {
            // The bidder keeps a reference to this Builder, so setter calls made after this change
            // what the bidder sends.
            return new VungleBidder(this);
        }


        public void trackImpression(String requestId){}

        public Builder setPlacementName(String placementName) {
            this.placementName = placementName;
            return this;
        }

        public Builder setAdUnitId(String adUnitId) {
            this.appId = adUnitId;
            return this;
        }
    }
}
