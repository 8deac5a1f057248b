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
        // The key is the placement id as a string (12 gives "12"). The value is the platform id,
        // which is "0" unless setPlatformId was called.
        context.getFingerprints().put(String.valueOf(config.getPlacementId()), config.getPlatformId());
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
        private String platformId = "0";
        private boolean testMode;
        private boolean coppaEnabled;
        /**
         * This is 0 until setPlacementId is called.
         */
        private int placementId;

        /**
         * Constructor to initialize the Audience Network bidder.
         * @param appId - The app id corresponding to this integration.
         * @param platformId - The specific ad unit for this integration.
         * @param adFormat - The targeted ad format.
         * @param sessionToken - The session token associated with this auction.
         */
        public Builder(String appId, String platformId,
                       @Nullable FacebookAdBidFormat adFormat, String sessionToken) {
            this.appId = appId;
            // The constructor's platformId argument is stored as tagId. The platformId field stays
            // "0" until setPlatformId is called.
            this.tagId = platformId;
            this.adFormat = adFormat;
            this.sessionToken = sessionToken;

            // impressionId starts equal to appId and nothing shown changes it.
            this.impressionId = appId;
        }

        protected String getRequestId() {
            return requestId;
        }

        public int getPlacementId() {
            return placementId;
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

        public Builder setPlacementId(int placementId) {
            this.placementId = placementId;
            return this;
        }

        public Builder setPlatformId(String platformId){
            this.platformId = platformId;
            return this;
        }

        public String getPlatformId() {
            return platformId;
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
