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
        // The key is the platform id as a string, for example 250 gives "250". The floor price is
        // "0" unless setFloorPrice was called.
        context.getFloorPrices().put(String.valueOf(config.getPlatformId()), config.getFloorPrice());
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
        private String token;
        private String placementId;
        private String floorPrice = "0";
        /**
         * The platform id and adz type are 0 until their setters are called.
         */
        private int platformId;
        private int adzType;
        private String appId;
        private String placementName;

        /**
         * Constructor to initialize the sample SSP integration.
         *
         * @param appId The Vungle app id, sent under key 7.
         */
        public Builder(String appId, String placementId,
                                  VungleAdFormat vungleAdFormat) {
            // The vungleAdFormat argument is not stored.
            this.appId = appId;
            this.placementId = placementId;
        }



        public String getFloorPrice() {
            return floorPrice;
        }


        public Builder setFloorPrice(String floorPrice) {
            this.floorPrice = floorPrice;
            return this;
        }

        public int getPlatformId() {
            return platformId;
        }

        public String getPlacementId() {
            return placementId;
        }

        public String getPlacementName() {
            return placementName;
        }

        public int getAdzType() {
            return adzType;
        }

        public String getAppId() {
            return appId;
        }

        public String getToken() {
            // This is null until setToken is called.
            return token;
        }


        public Builder setPlatformId(int platformId) {
            this.platformId = platformId;
            return this;
        }


        public Builder setAdzType(int adzType) {
            this.adzType = adzType;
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

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }
    }
}
