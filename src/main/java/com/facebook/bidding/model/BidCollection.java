package com.facebook.bidding.model;

import com.facebook.JA.Xc.WG;
import com.facebook.JA.Xc.qtvWw;

import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Keeps bids ordered highest price first, following PricedBid's ordering.
 */
public class BidCollection implements qtvWw {

    SortedSet<WG> bids;

    public BidCollection() {
        bids = new TreeSet<>();
    }

    public int size() {
        return bids.size();
    }

    @Override
    public void WG(WG entry) {
        bids.add(entry);
    }

    @Override
    public Iterable<WG> entries() {
        return bids;
    }

    @Override
    public qtvWw hus() {
        // The copy holds the same entry objects; only the set is new.
        qtvWw bidRegistry = new BidCollection();
        for (WG bidInfo : bids) {
            bidRegistry.WG(bidInfo);
        }
        return bidRegistry;
    }

    @Override
    public void qtvWw(com.facebook.biddingkit.gen.qtvWw bid) {
        // Price and bidder name are read from the bid when it is wrapped.
        PricedBid pricedBid = new PricedBid(bid, bid.getPrice(), bid.getBidderName());
        bids.add(pricedBid);
    }


}
