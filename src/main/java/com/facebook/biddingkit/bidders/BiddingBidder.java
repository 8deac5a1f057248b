package com.facebook.biddingkit.bidders;

import androidx.annotation.Nullable;

import com.facebook.JA.bid.BidInfo;
import com.facebook.JA.bid.BidRegistry;
import com.facebook.biddingkit.gen.Bid;

/**
 * A bidder that bids and hears the auction's results.
 */
public interface BiddingBidder extends AuctionBidder {

    /**
     * Asks for a bid under the given auction id; null when there is none.
     */
    @Nullable
    Bid requestBid(String auctionId);

    /**
     * Tells the bidder which entry was shown.
     */
    void notifyDisplayWinner(String slotId, @Nullable BidInfo winner, String auctionId);

    /**
     * Tells the bidder the waterfall of the auction with that id.
     */
    void notifyBidderWinner(String slotId, @Nullable BidRegistry waterfall, String auctionId);
}
