package com.facebook.bidding.facebook.request;

import androidx.annotation.Nullable;

import com.facebook.JA.bks.BksBidder;
import com.facebook.JA.bid.BidInfo;
import com.facebook.JA.bid.BidRegistry;
import com.facebook.bidding.sdk.SdkInitializer;
import com.facebook.biddingkit.bksbean.BksRequestBean;
import com.facebook.biddingkit.gen.FBAdBidAuctionType;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.facebook.biddingkit.bidders.AuctionBidder;
import com.facebook.biddingkit.bidders.BksBiddingBidder;
import com.facebook.biddingkit.gen.Bid;

/**
 * Represents the Facebook bidding partner.
 */
public class FacebookBidder implements BksBiddingBidder, AuctionBidder {

    public static String BIDDER_NAME = "FACEBOOK_BIDDER";

    protected final Builder config;

    /**
     * The id is written into the shared Builder before the request is built. Bidders made from the
     * same Builder therefore see the last id set.
     */
    @Override
    public void populateBidRequest(String requestId, BksRequestBean req) {
        config.setRequestId(requestId);
        // Construct the bid request.
        FacebookRequestBuilder.populateBidRequest(config, req);

    }

    @Override
    public String getBidderName() {
        return BIDDER_NAME;
    }

    @Override
    public void addFloorPrice(BksBidder.AuctionContext context) {
        // The key is the platform id as a string (12 gives "12"). The value is the floor price,
        // which is "0" unless setFloorPrice was called.
        context.getFingerprints().put(String.valueOf(config.getPlatformId()), config.getFloorPrice());
    }

    private FacebookBidder(Builder config) {
        this.config = config;
        new FacebookConfigParser(
                SdkInitializer.getAppKey());
    }

    @Override
    public void notifyDisplayWinner(String requestId, @Nullable BidInfo bidInfo, String reason) {
    }

    @Override
    public void notifyBidderWinner(String requestId, @Nullable BidRegistry bidRegistry, String reason) {
    }

    @Override
    public Bid requestBid(String requestId) {
        // This always returns null, so callers must handle null.
        return null;
    }

    /**
     * Represents an instance of the Facebook bidder with supporting configuration.
     */
    public static class Builder {
        private String appId;
        private String tagId;
        @Nullable
        private FacebookAdBidFormat adFormat;
        private FBAdBidAuctionType auctionType = FBAdBidAuctionType.FIRST_PRICE;
        private String sessionToken;
        /**
         * The timeout is read once, when the Builder is created. A later SDK timeout change does
         * not reach an existing builder.
         */
        private int timeoutMs = SdkInitializer.getTimeoutMs();
        private String impressionId;
        private String requestId;
        private String floorPrice = "0";
        private boolean testMode;
        private boolean coppaEnabled;
        /**
         * This is 0 until setPlatformId is called.
         */
        private int platformId;

        /**
         * Constructor to initialize the Audience Network bidder.
         * @param appId - The app id corresponding to this integration.
         * @param placementId - The specific ad unit for this integration.
         * @param adFormat - The targeted ad format.
         * @param sessionToken - The session token associated with this auction.
         */
        public Builder(String appId, String placementId,
                       @Nullable FacebookAdBidFormat adFormat, String sessionToken) {
            this.appId = appId;
            // The constructor's placementId argument is stored as tagId. The floorPrice field stays
            // "0" until setFloorPrice is called.
            this.tagId = placementId;
            this.adFormat = adFormat;
            this.sessionToken = sessionToken;

            // impressionId starts equal to appId and nothing shown changes it.
            this.impressionId = appId;
        }

        protected String getRequestId() {
            return requestId;
        }

        public int getPlatformId() {
            return platformId;
        }

        protected String getTagId() {
            return tagId;
        }

        @Nullable
        protected FacebookAdBidFormat getAdFormat() {
            return adFormat;
        }

        protected FBAdBidAuctionType getAuctionType() {
            return auctionType;
        }

        public Builder setPlatformId(int platformId) {
            this.platformId = platformId;
            return this;
        }

        public Builder setFloorPrice(String floorPrice){
            this.floorPrice = floorPrice;
            return this;
        }

        public String getFloorPrice() {
            return floorPrice;
        }

        protected String getSessionToken() {
            return sessionToken;
        }

        protected String getAdUnitId() {
            // Both branches yield appId, because impressionId is appId or both are null.
            return impressionId != null ? impressionId : appId;
        }

        protected String getAppId() {
            return appId;
        }

        protected boolean isCoppaEnabled() {
            return coppaEnabled;
        }

        protected boolean isTestMode() {
            return testMode;
        }

        protected int getTimeoutMs() {
            return timeoutMs;
        }

        /**
         * Creates an instance of the specified bidder.
         * @return A bidder instance.
         */
        public AuctionBidder createBidder() {
            return new FacebookBidder(this);
        }

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        protected String getImpressionTag() {
            // Every request uses this same fixed label as its impression id.
            return "FB Ad Impression";
        }
    }
}
