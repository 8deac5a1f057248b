/*
 * Runs one Amazon bid round through the BidAdapter held by the builder: requestBid starts the
 * adapter's preload, blocks until the adapter counts down the latch or the SdkInitializer timeout
 * passes, then wraps any positive price in an AmazonBid. The builder also supplies the floor price
 * and platform id that AmazonBid reads, so those must be set before requestBid runs. Winner
 * notifications are ignored.
 */
package com.facebook.JA.amazon;

import android.content.Context;

import ads.bid.BidAdapter;

import androidx.annotation.Nullable;

import com.facebook.bidding.logging.Logger2;
import com.facebook.bidding.sdk.SdkInitializer;
import com.facebook.JA.bid.BidInfo;
import com.facebook.JA.bid.BidRegistry;
import com.facebook.biddingkit.bidders.AuctionBidder;
import com.facebook.biddingkit.bidders.BiddingBidder;
import com.facebook.biddingkit.gen.Bid;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AmazonBidder implements BiddingBidder {
    private BidAdapter adapter;
    public static String BIDDER_NAME = "AMAZON_BIDDER";
    AmazonBid bid;
    protected final AmazonBidBuilder builder;

    public AmazonBidder(AmazonBidBuilder builder){
        this.builder = builder;
    }


    @Override
    public String getBidderName() {
        return BIDDER_NAME;
    }

    @Override
    public Bid requestBid(String placementId) {

        Logger2.debug("DAU-Bidding-AmazonBidder", "requestBid start");
        // Cleared first so a failed round does not leave the previous round's bid in the field.
        bid = null;
        adapter = builder.getAdapter();
        Logger2.debug("DAU-Bidding-AmazonBidder", " hybid adapter " + adapter);

        if (adapter == null){
            return null;
        }

        CountDownLatch signal = new CountDownLatch(1);
        adapter.preLoadAd(signal);

        try {
            // Returns after the timeout even if the latch was never counted down, so the price
            // below may be read before the preload finishes.
            signal.await(SdkInitializer.getTimeoutMs(), TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // An interrupt is only printed; the method carries on and reads whatever price the
            // adapter holds.
            e.printStackTrace();
        }

        // A zero or negative price means no bid, and null is returned.
        if (adapter.getBidPrice() <= 0){
            return null;
        }

        bid = new AmazonBid(builder);
        bid.setPrice(adapter.getBidPrice());

        Logger2.debug("DAU-Bidding-AmazonBidder", "requestBid retrun bid");
        return bid;
    }

    @Override
    public void notifyBidderWinner(String mPlacementId, @Nullable BidRegistry bidRegistry, String result) {

    }

    @Override
    public void notifyDisplayWinner(String result, @Nullable BidInfo bidInfo, String errorMsg) {

    }


    public static class AmazonBidBuilder {
        private Context context;
        private String price = "0";
        private int platId;
        private  BidAdapter  adapter;

        /**
         * Only the context and adapter are kept; price and platform id come from setPrice and
         * setPlatId, defaulting to "0" and 0.
         */
        public AmazonBidBuilder(Context activity, String placementId, int platId, BidAdapter adapter){
            this.context = activity;
            this.adapter = adapter;
        }

        public int getPlatId() {
            return platId;
        }

        public BidAdapter getAdapter() {
            return adapter;
        }

        public AmazonBidBuilder setPrice(String price) {
            this.price = price;
            return this;
        }

        public AmazonBidBuilder setPlatId(int platId) {
            this.platId = platId;
            return this;
        }

        public String getPrice(){
         return price;
        }

        public AuctionBidder build() {
            return new AmazonBidder(this);
        }

    }
}
