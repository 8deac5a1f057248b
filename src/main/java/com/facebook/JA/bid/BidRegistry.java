/*
 * Collects auction entries and bids, iterable through entries, with a snapshot returning another
 * registry.
 */
package com.facebook.JA.bid;

import com.facebook.biddingkit.gen.Bid;

public interface BidRegistry {
    void addEntry(final BidInfo entry);
    Iterable<BidInfo> entries();
    void addBid(final Bid bid);

    BidRegistry snapshot();
}
