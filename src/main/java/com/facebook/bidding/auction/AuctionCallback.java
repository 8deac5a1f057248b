package com.facebook.bidding.auction;

import com.facebook.JA.bid.BidRegistry;

public interface AuctionCallback {

    /**
     * Called on the main thread with the auction's bids, highest first.
     */
    void onAuctionCompleted(BidRegistry waterfall);
}
