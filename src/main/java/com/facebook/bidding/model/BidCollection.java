/*
 * Keeps bids in a TreeSet ordered by PricedBid.compareTo, so iteration yields the highest price
 * first. addBid wraps a raw Bid into a PricedBid carrying its price and bidder name.
 */
package com.facebook.bidding.model;

import com.facebook.JA.bid.BidInfo;
import com.facebook.JA.bid.BidRegistry;
import com.facebook.biddingkit.gen.Bid;

import java.util.SortedSet;
import java.util.TreeSet;

public class BidCollection implements BidRegistry {

    SortedSet<BidInfo> bids;

    public BidCollection() {
        bids = new TreeSet<>();
    }

    public int size() {
        return bids.size();
    }

    @Override
    public void addEntry(BidInfo entry) {
        bids.add(entry);
    }

    @Override
    public Iterable<BidInfo> entries() {
        // Returns the live set, not a copy; snapshot gives a separate collection.
        return bids;
    }

    @Override
    public BidRegistry snapshot() {
        BidRegistry bidRegistry = new BidCollection();
        for (BidInfo bidInfo : bids) {
            bidRegistry.addEntry(bidInfo);
        }
        return bidRegistry;
    }

    @Override
    public void addBid(Bid bid) {
        PricedBid pricedBid = new PricedBid(bid, bid.getPrice(), bid.getBidderName());
        bids.add(pricedBid);
    }


}
