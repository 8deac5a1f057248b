/*
 * Server-to-server bidder that adds this network to an auction by filling the shared bid request
 * with its parameters and by registering a floor price. Its parameters live on
 * SmaatoParamsBuilder, and build wraps that same object, so setters called after build still
 * change later requests and floor entries. Each populateBidRequest calls the builder's
 * onAuctionStart hook, then passes the builder, the request and the current time to
 * SmaatoRequestFiller.
 */
package com.facebook.bidding.bidders.smaato;

import androidx.annotation.Nullable;

import com.facebook.JA.bid.BidInfo;
import com.facebook.JA.bid.BidRegistry;
import com.facebook.remotebid.RemoteBidder;
import com.facebook.biddingkit.bidbean.BidRequestBean;
import com.facebook.biddingkit.gen.SmaatoAdFormat;
import com.facebook.biddingkit.bidders.S2SBiddingBidder;
import com.facebook.biddingkit.bidders.AuctionBidder;
import com.facebook.biddingkit.gen.Bid;

/**
 * Takes part only through the request it fills and the floor price it registers. requestBid never returns
 * a bid, and the display and loss callbacks do nothing.
 */
public class SmaatoBidder implements S2SBiddingBidder {
    protected final SmaatoParamsBuilder params;

    @Override
    public void populateBidRequest(String auctionId, BidRequestBean bidRequest) {
        params.onAuctionStart(auctionId);
        // Wall-clock milliseconds, passed to the filler as the auction time.
        long auctionTime = System.currentTimeMillis();
        SmaatoRequestFiller.fillRequest(params, bidRequest, auctionTime);
    }

    @Override
    public void notifyDisplayWinner(String auctionId, @Nullable BidInfo winner, String cacheId) {

    }

    @Override
    public void notifyBidderWinner(String auctionId, @Nullable BidRegistry byWaterfall, String cacheId) {

    }

    @Override
    public void addFloorPrice(RemoteBidder.Builder builder) {
        // The floor entry is keyed by platId as text and holds the floor price, which is "0"
        // unless setFloorPrice was called.
        builder.getFloorPrices().put(String.valueOf(params.getPlatId()), params.getFloorPrice());
    }

    @Override
    public String getBidderName() {
        return "SMAATO_BIDDER";
    }

    @Override
    public Bid requestBid(String auctionId) {
        return null;
    }

    private SmaatoBidder(SmaatoParamsBuilder builder) {
        this.params = builder;
    }

    /**
     * Mutable holder that is also the builder; the bidder and the request filler both read its
     * values through the getters.
     */
    public static class SmaatoParamsBuilder {

        private String floorPrice = "0";
        /**
         * Zero until setPlatId is called; it is the floor-map key and, as text, the impression's
         * adz tag.
         */
        private int platId;
        private String publisherId;
        private String adspaceId;

        /**
         * Only the publisher and adspace ids are stored, and adType is not kept; platId and
         * floorPrice keep their defaults until set.
         */
        public SmaatoParamsBuilder(String smaatoPublisherId, String adspaceId, SmaatoAdFormat adType) {
            this.publisherId = smaatoPublisherId;
            this.adspaceId = adspaceId;
        }

        public String getAdspaceId() {
            return adspaceId;
        }

        public String getPublisherId() {
            return publisherId;
        }


        public int getPlatId() {
            return platId;
        }

        public SmaatoParamsBuilder setPlatId(int platId) {
            this.platId = platId;
            return this;
        }

        public String getFloorPrice() {
            return floorPrice;
        }

        public SmaatoParamsBuilder setFloorPrice(String floorPrice) {
            this.floorPrice = floorPrice;
            return this;
        }

        public void onAuctionStart(String auctionId) {

        }

        public AuctionBidder build() {
            return new SmaatoBidder(this);
        }
    }


}
