/*
 * Builds an auction bidder that gets one price from a BidAdapter per bid request and routes later
 * auction results back to that adapter. BidderParams collects the context, adapter, floor price
 * and platform id, and its build creates the bidder around that same params instance. Each
 * requestBid puts a new MintegralNotifier for the placement into a shared map, waits on the
 * adapter's preload through a latch and, if the price is positive, hands the new MintegralBid to
 * that notifier. The two notify methods look up the notifier by placement id, so they only reach
 * the adapter after requestBid has run for that placement.
 */
package com.facebook.JA.yo;

import com.facebook.bidding.sdk.SdkInitializer;
import com.facebook.bidding.logging.Logger2;
import com.facebook.JA.bid.BidRegistry;
import com.facebook.JA.bid.BidInfo;
import com.facebook.biddingkit.bidders.AuctionBidder;
import com.facebook.biddingkit.bidders.BiddingBidder;
import com.facebook.biddingkit.gen.Bid;

import android.content.Context;

import androidx.annotation.Nullable;

import ads.bid.BidAdapter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MintegralBidder implements BiddingBidder {

    /**
     * The notifier compares a winner's payload with this value when the report is made, so a
     * different value changes which entries count as a win.
     */
    public static String BIDDER_NAME = "MINTEGRAL_BIDDER";
    private BidAdapter adapter;
    /**
     * Holds only the latest bid made by this bidder, whatever its placement.
     */
    MintegralBid bid = null;

    /**
     * Setters return this so calls chain. The bidder keeps this same instance, so a setter called
     * after build is seen by bids made later.
     */
    public static class BidderParams {
        private Context context;
        /**
         * Floor-price string read by each bid; it stays "0" until setFloorPrice sets it.
         */
        private String floorPrice = "0";
        private BidAdapter adapter;

        // Only the context and the adapter are kept; the other values come through the setters.
        public BidderParams(Context context, String placementId, int platId, BidAdapter adapter) {
            this.context = context;
            this.adapter = adapter;
        }

        public int getPlatId() {
            return platId;
        }

        public BidAdapter getAdapter(){
            return this.adapter;
        }

        public BidderParams setFloorPrice(String floorPrice) {
            this.floorPrice = floorPrice;
            return this;
        }

        /**
         * Platform id copied into each bid; 0 unless setPlatId is called.
         */
        private int platId;

        public BidderParams setPlatId(int platId) {
            this.platId = platId;
            return this;
        }

        public String getFloorPrice() {
            return floorPrice;
        }

        public AuctionBidder build() {
            return new MintegralBidder(this);
        }
    }

    protected final BidderParams params;

    private MintegralBidder(BidderParams params) {
        this.params = params;
        // Each single get, put or containsKey on the wrapped map is synchronized. requestBid
        // writes the map and both notify methods read it.
        this.notifiers = Collections.synchronizedMap(new HashMap<String, MintegralNotifier>());
    }

    private Map<String, MintegralNotifier> notifiers;

    /**
     * Display-winner result, passed to the notifier that the last requestBid call registered for this
     * placement.
     */
    @Override
    public void notifyDisplayWinner(String requestId, @Nullable BidInfo winner, String placementId) {
        if (winner == null) {
            Logger2.warn("MintegralBidder", "Received null winner entry to notify in display winner");
            return;
        }
        // Only a notifier put by requestBid for this same placement id is found. Otherwise the
        // error is logged with a new Throwable so the log carries the call stack.
        MintegralNotifier notifier = notifiers.get(placementId);
        if (notifier != null) {
            notifier.notifyDisplayWinner(requestId, winner);
        } else {
            Logger2.error("MintegralBidder", "Mintegral Bidder did not get to initialize notifier", new Throwable());
        }
    }


    @Override
    public void notifyBidderWinner(String requestId, @Nullable BidRegistry waterfall, String placementId) {
        if (waterfall == null) {
            Logger2.warn("MintegralBidder", "Received null waterfall to notify in bidder winner");
            return;
        }
        MintegralNotifier notifier = notifiers.get(placementId);
        if (notifier != null) {
            notifier.notifyBidderWinner(requestId, waterfall);
        } else {
            Logger2.error("MintegralBidder", "Mintegral Bidder did not get to initialize notifier", new Throwable());
        }
    }

    @Override
    public String getBidderName() {
        return BIDDER_NAME;
    }


    @Override
    public Bid requestBid(String placementId) {

        Logger2.debug("MintegralBidder","requestBid start");

        // The notifier is put before the adapter and price checks, so a placement gets one even
        // when no bid is returned. It then holds no bid and notifyBidderWinner on it sends
        // nothing. A repeat call for the same placement replaces the earlier notifier.
        notifiers.put(placementId, new MintegralNotifier(params));

        adapter = params.getAdapter();
        Logger2.debug("MintegralBidder", " mtg adapter " + adapter);
        if(adapter == null)
            return null;

        // The latch is handed to preLoadAd. await returns once the count reaches zero or after
        // SdkInitializer.getTimeoutMs() milliseconds, and its result is not checked, so the price
        // below is read in either case.
        CountDownLatch latch = new CountDownLatch(1);
        adapter.preLoadAd(latch);

        try {
            latch.await(SdkInitializer.getTimeoutMs(), TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // An interrupt is printed and the method goes on to read the price.
            e.printStackTrace();
        }

        // A price of 0.0 or less means no bid: null is returned and the notifier keeps no bid.
        if(adapter.getBidPrice() <=0.0) return null;

        // The bid is built from the shared params, so it sees the floor price and platform id set
        // there.
        bid = new MintegralBid(params);
        bid.setPrice(adapter.getBidPrice());

        // If the entry were gone, get would return null, so containsKey guards the setBid call.
        if (notifiers.containsKey(placementId)) {
            notifiers.get(placementId).setBid(bid);
        } else {
            Logger2.debug("MintegralBidder", "Failed to find bidder in notifiers list");
        }

        Logger2.debug("MintegralBidder","requestBid retrun bid");
        return bid;
    }
}
