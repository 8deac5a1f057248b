/*
 * Bidder that asks a BidAdapter for a price and reports auction outcomes back to it. requestBid
 * stores a PangleNotifier under the auction id, asks the adapter to preload, and waits on a latch
 * for at most the SDK timeout. It wraps any positive price in a PangleBid and also hands that bid
 * to the notifier. The display and loss callbacks look up the notifier by auction id. Notifier
 * entries are never removed from the synchronized map.
 */
package com.facebook.bidding.pangle2;

import android.content.Context;

import androidx.annotation.Nullable;

import ads.bid.BidAdapter;
import com.facebook.JA.bid.BidInfo;
import com.facebook.JA.bid.BidRegistry;
import com.facebook.bidding.sdk.SdkInitializer;
import com.facebook.bidding.logging.Logger2;
import com.facebook.biddingkit.bidders.AuctionBidder;
import com.facebook.biddingkit.bidders.BiddingBidder;
import com.facebook.biddingkit.gen.Bid;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PangleBidder implements BiddingBidder {
    /**
     * Latest bid built by requestBid; it is replaced only by calls that get a positive price.
     */
    PangleBid mPangleBid;
    protected final PangleConfigBuilder mBuilder;
    private Map<String, PangleNotifier> mNotifierMap;
    /**
     * Public, static and not final; PangleBid and PangleNotifier use it too, and the notifier
     * compares against it to detect a win.
     */
    public static String BIDDER_NAME = "PANGLE_BIDDER";
    private BidAdapter mPangleBidAdapter;

    public PangleBidder(PangleConfigBuilder builder) {
        mBuilder = builder;
        mNotifierMap = Collections.synchronizedMap(new HashMap<>());
    }

    @Override
    public void notifyDisplayWinner(String slotId, @Nullable BidInfo winner, String auctionId) {
        if (winner == null) {
            Logger2.warn("PangleBidder", "Received null winner entry to notify in display winner");
            return;
        }

        // A notifier exists only if requestBid already ran for this auction id.
        PangleNotifier notifier = mNotifierMap.get(auctionId);
        if (notifier != null) {
            notifier.notifyDisplay(slotId, winner);
        } else {
            Logger2.error("PangleBidder", "Pangle Bidder did not get to initialize notifier", new Throwable());
        }
    }

    @Override
    public void notifyBidderWinner(String slotId, @Nullable BidRegistry byWaterfall, String auctionId) {
        if (byWaterfall == null) {
            Logger2.warn("PangleBidder", "Received null waterfall to notify in bidder winner");
            return;
        }

        PangleNotifier notifier = mNotifierMap.get(auctionId);
        if (notifier != null) {
            notifier.notifyLoss(slotId, byWaterfall);
        } else {
            Logger2.error("PangleBidder", "Pangle Bidder did not get to initialize notifier", new Throwable());
        }
    }

    @Override
    public String getBidderName() {
        return BIDDER_NAME;
    }

    @Override
    public Bid requestBid(String auctionId) {

        Logger2.debug("PangleBidder", "requestBid start");

        // The notifier is stored before the adapter check, so callbacks find it even when no bid
        // is returned; without a bid, its notifyLoss does nothing.
        mNotifierMap.put(auctionId, new PangleNotifier(mBuilder));

        mPangleBidAdapter = mBuilder.getAdapter();
        Logger2.debug("PangleBidder", " pangle adapter " + mPangleBidAdapter);
        if (mPangleBidAdapter == null) return null;

        // await returns when the adapter counts the latch down or after timeoutMs, whichever comes
        // first, and the price is read in either case.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        mPangleBidAdapter.preLoadAd(countDownLatch);

        long timeoutMs = SdkInitializer.getTimeoutMs();
        try {
            countDownLatch.await(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }


        double bidPrice  = mPangleBidAdapter.getBidPrice();
        // Zero or less ends the request with null, and the notifier already stored for this
        // auction keeps no bid.
        if (bidPrice <= 0.0) {
            return null;
        }

        // The floor price comes from the builder; see PangleBid.
        mPangleBid = new PangleBid(mBuilder);
        mPangleBid.updatePrice(mPangleBidAdapter.getBidPrice());

        // A later requestBid with the same auction id replaces the notifier, so setBid reaches
        // whichever notifier is stored at this point.
        if (mNotifierMap.containsKey(auctionId)) {
            mNotifierMap.get(auctionId).setBid(mPangleBid);
        } else {
            Logger2.debug("PangleBidder", "Failed to find bidder in notifiers list");
        }

        Logger2.debug("PangleBidder", "requestBid retrun bid");


        return mPangleBid;
    }

    /**
     * Settings object shared by reference with the bidder, each notifier and each PangleBid.
     */
    public static class PangleConfigBuilder {
        private Context context;
        private BidAdapter adapter;
        private String floorPrice = "0";
        private int platId;

        /**
         * Only context and adapter are stored. platId and floorPrice keep their defaults until
         * the setters are called.
         */
        public PangleConfigBuilder(Context context, String placementId, int adType,  BidAdapter adapter) {
            this.context = context;
            this.adapter = adapter;
        }

        public int getPlatId() {return platId;}

        public BidAdapter getAdapter() {
            return adapter;
        }

        public PangleConfigBuilder setFloorPrice(String floorPrice) {
            this.floorPrice = floorPrice;
            return this;
        }

        public PangleConfigBuilder setPlatId(int platId) {
            this.platId = platId;
            return this;
        }

        public String getFloorPrice() {
            return floorPrice;
        }

        public AuctionBidder build() {
            return new PangleBidder(this);
        }
    }
}
