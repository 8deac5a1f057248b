package com.facebook.biddingkit.bidders;

import androidx.annotation.Nullable;

import com.facebook.JA.bid.BidInfo;
import com.facebook.JA.bid.BidRegistry;

/**
 * A bidder that bids and hears the auction's results.
 */
public interface WG extends qtvWw {

    /**
     * Asks for a bid under the given auction id; null when there is none.
     */
    @Nullable
    com.facebook.biddingkit.gen.qtvWw mhD(String auctionId);

    /**
     * Tells the bidder which entry was shown.
     */
    void WG(String slotId, @Nullable BidInfo winner, String auctionId);

    /**
     * Tells the bidder the waterfall of the auction with that id.
     */
    void WSEW(String slotId, @Nullable BidRegistry waterfall, String auctionId);
}
