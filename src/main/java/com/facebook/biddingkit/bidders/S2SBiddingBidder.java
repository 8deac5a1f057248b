package com.facebook.biddingkit.bidders;

import com.facebook.biddingkit.bidbean.BidRequestBean;
import com.facebook.remotebid.RemoteBidder;

/**
 * A participant of an S2S request.
 */
public interface S2SBiddingBidder extends BiddingBidder {

    /**
     * Fills this bidder's part of the S2S request.
     */
    void populateBidRequest(String requestId, BidRequestBean request);

    /**
     * Puts this bidder's floor into the remote bidder's settings.
     */
    void addFloorPrice(RemoteBidder.Builder context);
}
