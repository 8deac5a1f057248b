/*
 * Turns a bid adapter's preloaded price into an auction bid. The Builder carries the adapter plus
 * floor and platform settings, and build() passes it to the bidder. Each requestBid call takes the
 * adapter from the builder, starts a preload with a one-count latch, waits up to the SDK timeout
 * and returns a bid only when the adapter reports a positive price. The winner notifications do
 * nothing.
 */
package com.facebook.JA.byx;

import com.facebook.bidding.sdk.SdkInitializer;
import com.facebook.bidding.logging.Logger2;
import com.facebook.JA.bid.BidRegistry;
import com.facebook.JA.bid.BidInfo;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.gen.ChartboostAdFormat;
import com.facebook.biddingkit.bidders.AuctionBidder;
import com.facebook.biddingkit.bidders.BiddingBidder;
import com.facebook.biddingkit.gen.Bid;
import ads.bid.BidAdapter;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ChartboostBidder implements BiddingBidder {

    public static String BIDDER_NAME = "CHARTBOOST_BIDDER";

    /**
     * Replaced by each successful requestBid; a call that returns null leaves the previous bid
     * here.
     */
    private ChartboostBid bid;
    protected final Builder config;
    private BidAdapter adapter;

    public ChartboostBidder(Builder config) {
        this.config = config;
        // Parses the app key only for its logging of empty or malformed configuration; the parser
        // object is not kept.
        new ChartboostConfigParser(SdkInitializer.getAppKey());
    }

    @Override
    public String getBidderName() {
        return BIDDER_NAME;
    }

    // waits for the adapter's preload, then wraps its price as a bid
    @Override
    public Bid requestBid(String ppid) {
        adapter = config.getAdapter();
        Logger2.debug("ChartboostBidder", " Max adapter " + adapter);
        if (adapter == null) {
            Logger2.debug("ChartboostBidder", " adapter is null");
            return null;
        }
        CountDownLatch latch = new CountDownLatch(1);
        // The await below returns once the latch is counted down or after getTimeoutMs
        // milliseconds, whichever comes first.
        adapter.preLoadAd(latch);
        try {
            latch.await(SdkInitializer.getTimeoutMs(), TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // An interrupt is only printed; the price is then read just as after a timeout.
            e.printStackTrace();
        }
        // Example: a reported price of 0 returns null, while 0.5 becomes a bid priced at 0.5.
        if (adapter.getBidPrice() <= 0){
            Logger2.debug("ChartboostBidder", " bid price error");
            return null;
        }

        bid = new ChartboostBid(config);
        // getBidPrice is read again here, so the bid holds whatever the adapter reports at this
        // moment.
        bid.setPrice(adapter.getBidPrice());
        Logger2.debug("ChartboostBidder", "requestBid return bid");
        return bid;
    }

    @Override
    public void notifyDisplayWinner(String ppId, @Nullable BidInfo bidInfo, String extra) {}

    @Override
    public void notifyBidderWinner(String ppId, @Nullable BidRegistry bidRegistry, String extra) {}

    // builder for the Chartboost bidder
    public static class Builder {
        private BidAdapter adapter;
        /**
         * The default "0" gives a floor of 0. requestBid drops prices at or below 0, so its bids then
         * always reach the floor.
         */
        private String floorPrice = "0";
        private int platId;

        public Builder(String appId, String ppId, String appSign, String adpLct,
                          ChartboostAdFormat adadFmt, String adpId, String[] ids,
                          String extra, BidAdapter adapter) {
            SdkInitializer.getTimeoutMs();
            // Of the constructor's arguments only the adapter is kept; floorPrice is reset to "0",
            // and platId stays 0 until setPlatId is called.
            this.floorPrice = "0";
            this.adapter = adapter;
        }

        public BidAdapter getAdapter() {
            return adapter;
        }

        // value the bid parses as its floor price
        public Builder setFloorPrice(String floorPrice) {
            this.floorPrice = floorPrice;
            return this;
        }

        public Builder setPlatId(int platId) {
            this.platId = platId;
            return this;
        }

        public int getPlatId() {
            return platId;
        }

        public String getFloorPrice() {
            return floorPrice;
        }

        public AuctionBidder build() {
            return new ChartboostBidder(this);
        }
    }

}
