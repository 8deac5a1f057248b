package com.facebook.biddingkit.bidders;

/**
 * Any bidder of an auction.
 */
public interface AuctionBidder {

    String getBidderName();
}
