/*
 * Asks a local ad adapter for a bid and waits for it. requestBid gives the adapter a latch with a
 * count of one and blocks until the adapter counts it down or the SDK timeout passes. It then
 * reads the adapter's price: a positive price becomes an InmobiBid with the builder's floor and
 * platform id, and anything else gives null. The Builder carries the context, adapter, floor and
 * platform id. Its constructor does not store its placementId or platId arguments, so the platform
 * id comes only from setPlatId. Winner notifications are ignored.
 */
package com.facebook.JA.inmobi;

import android.content.Context;

import androidx.annotation.Nullable;

import com.facebook.JA.bid.BidInfo;
import com.facebook.JA.bid.BidRegistry;
import com.facebook.bidding.logging.Logger2;
import com.facebook.bidding.sdk.SdkInitializer;
import com.facebook.biddingkit.bidders.AuctionBidder;
import com.facebook.biddingkit.bidders.BiddingBidder;
import com.facebook.biddingkit.gen.Bid;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ads.bid.BidAdapter;

/**
 * 调聚内竞价类
 */
public class InmobiBidder implements BiddingBidder {

    protected final Builder config;

    /**
     * Read again from the builder on each requestBid call.
     */
    private BidAdapter adapter;
    public static String BIDDER_NAME = "INMOBI_BIDDER";
    /**
     * Holds the latest bid made; it is replaced on each request that returns a price.
     */
    InmobiBid bid;

    public InmobiBidder(Builder builder) {
        config = builder;
    }

    public static class Builder {
        private Context context;
        /**
         * With this default the floor is 0, so any positive price counts as reaching it.
         */
        private String floorPrice = "0";
        private BidAdapter adapter;
        private int platId;

        /**
         * 构造函数
         */
        public Builder(Context context, String placementId,int platId,BidAdapter adapter) {
            this.context = context;
            this.adapter = adapter;
        }

        public int getPlatId() {
            return platId;
        }

        public BidAdapter getAdapter() {
            return adapter;
        }

        public Builder setFloorPrice(String floorPrice){
            this.floorPrice = floorPrice;
            return this;
        }

        public Builder setPlatId (int platId){
            this.platId = platId;
            return this;
        }

        public String getFloorPrice() {
            return floorPrice;
        }

        public AuctionBidder build() {
            return new InmobiBidder(this);
        }
    }

    @Override
    public String getBidderName() {
        return InmobiBidder.BIDDER_NAME;
    }

    @Override
    public Bid requestBid(String placementId) {
        Logger2.log("InmobiBidder", "requestBid start");

        adapter = config.getAdapter();
        Logger2.log("InmobiBidder", " hybid adapter "+adapter);
        if (adapter == null) {
            return null;
        }

        // Each request makes a new latch, so a late countdown from an earlier request cannot
        // release this one.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        adapter.preLoadAd(countDownLatch);
        try {
            //awaits countdown
            countDownLatch.await(SdkInitializer.getTimeoutMs(), TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // A zero or negative price means no bid, and null tells the caller this bidder did not
        // bid.
        if (adapter.getBidPrice() <= 0) {
            return null;
        } else {
            bid = new InmobiBid(config);
            bid.setPrice(adapter.getBidPrice());
            Logger2.log("InmobiBidder", "requestBid retrun bid");

            return bid;
        }

    }

    @Override
    public void notifyDisplayWinner(String placementId, @Nullable BidInfo winner, String reason) {
        // Do nothing
    }

    @Override
    public void notifyBidderWinner(String placementId, @Nullable BidRegistry winner, String reason) {
        // Do nothing
    }

}
