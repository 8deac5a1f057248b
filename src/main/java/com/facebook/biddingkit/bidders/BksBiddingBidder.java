package com.facebook.biddingkit.bidders;

import com.facebook.JA.bks.BksBidder;
import com.facebook.biddingkit.bksbean.BksRequestBean;

/**
 * A participant of a BKS request.
 */
public interface BksBiddingBidder extends BiddingBidder {

    /**
     * Fills this bidder's part of the BKS request.
     */
    void populateBidRequest(String requestId, BksRequestBean request);

    /**
     * Puts this bidder's floor into the auction context.
     */
    void addFloorPrice(BksBidder.AuctionContext context);
}
