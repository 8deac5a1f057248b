/*
 * Takes part in a server-side auction for Tapjoy instead of bidding directly: requestBid always
 * returns null, populateBidRequest adds a Tapjoy bidder entry to the shared request bean, and
 * addFloorPrice registers the builder's payload in the auction's fingerprint map. All request
 * fields live in the TapjoyBidBuilder, which the bidder keeps and updates, so the bid id it holds
 * is the one from the latest populateBidRequest call. Building a bidder also runs
 * TapjoyConfigParser over the SDK app key.
 */
package com.facebook.JA.tapjoy;

import androidx.annotation.Nullable;

import com.facebook.bidding.sdk.SdkInitializer;
import com.facebook.JA.bid.BidInfo;
import com.facebook.JA.bid.BidRegistry;
import com.facebook.JA.bks.BksBidder.AuctionContext;
import com.facebook.biddingkit.bksbean.BksRequestBean;
import com.facebook.biddingkit.gen.TapjoyAdFormat;
import com.facebook.biddingkit.bidders.AuctionBidder;
import com.facebook.biddingkit.bidders.BksBiddingBidder;
import com.facebook.biddingkit.gen.Bid;

public class TapjoyBidder implements BksBiddingBidder {
    public static String BIDDER_NAME = "TAPJOY_BIDDER";

    protected final TapjoyBidBuilder builder;

    private TapjoyBidder(TapjoyBidBuilder builder) {
        this.builder = builder;

        // The parser instance is discarded; it only parses the key, and a malformed key is logged
        // rather than thrown.
        new TapjoyConfigParser(SdkInitializer.getAppKey());
    }

    @Override
    public void notifyBidderWinner(String result, @Nullable BidRegistry bidRegistry, String errorMsg) {

    }

    @Override
    public void notifyDisplayWinner(String result, @Nullable BidInfo bidInfo, String errorMsg) {

    }

    @Override
    public Bid requestBid( String placementId) {
        return null;
    }

    @Override
    public void populateBidRequest(String id, BksRequestBean requestBean) {
        // Must come before the fill, because TapjoyRequestFiller reads the bid id back from the
        // builder.
        builder.setBidId(id);
        TapjoyRequestFiller.fillBidRequest(builder, requestBean);
    }


    @Override
    public String getBidderName() {
        return BIDDER_NAME;
    }

    @Override
    public void addFloorPrice(AuctionContext auctionContext) {
        // Keyed by the adzTag in decimal, e.g. adzTag 7 with the default payload adds the entry
        // "7" with value "0".
        auctionContext.getFingerprints().put(String.valueOf(builder.getAdzTag()), builder.getPayload());
    }

    public static class TapjoyBidBuilder {
        private String sdkKey;
        private String placementName;
        private boolean test;
        private String bidId;
        private int adzTag;
        private String token;
        private boolean coppa;
        private String payload = "0";
        /**
         * Captured when the builder is created, so a later SdkInitializer.setTimeoutMs does not
         * change this builder's tmax.
         */
        private int tmax = SdkInitializer.getTimeoutMs();
        private TapjoyAdFormat adFormat;

        public TapjoyBidBuilder(String sdkKey, String placementName, TapjoyAdFormat adFormat, String token){
            this.sdkKey = sdkKey;
            this.placementName = placementName;
            this.adFormat = adFormat;
            this.token = token;

        }

        protected String getBidId() {
            return bidId;
        }
        protected String getPlacementName(){return placementName;}
        protected boolean getTest() {
            return test;
        }

        public int getAdzTag() {
            return adzTag;
        }

        protected TapjoyAdFormat getAdFormat(){return adFormat;}

        protected String getToken() {
            return token;
        }

        protected boolean getCoppa() {
            return coppa;
        }

        protected int getTmax() {
            return tmax;
        }

        protected String getSdkKey() {
            return sdkKey;
        }

        public String getPayload() {
            return payload;
        }

        public TapjoyBidBuilder setPayload(String payload) {
            this.payload = payload;
            return this;
        }

        public AuctionBidder build(){

            return new TapjoyBidder(this);
        }

        public TapjoyBidBuilder setAdzTag(int adzTag) {

            this.adzTag = adzTag;
            return this;
        }
        public TapjoyBidBuilder setBidId(String bidId) {

            this.bidId = bidId;
            return this;
        }


        /**
         * Used as the impression id of every imp this builder fills.
         */
        protected String getImpressionLabel(){
            return "Tapjoy Ad Impression";
        }
    }
}
