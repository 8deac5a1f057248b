/*
 * Pairs a Bid with its price and bidder name so bids can be ranked by price.
 */
package com.facebook.bidding.model;

import androidx.annotation.Nullable;

import com.facebook.JA.bid.BidInfo;
import com.facebook.biddingkit.gen.Bid;

public class PricedBid implements BidInfo, Comparable<PricedBid> {


    @Nullable
    private Bid bid;

    private double price;
    private String bidId;
    private String bidderName;

    public PricedBid(@Nullable Bid bid, double price, String bidderName) {
        this.bid = bid;
        this.price = price;
        this.bidderName = bidderName;
    }

    @Override
    public double getPrice() {
        return price;
    }

    // Higher prices sort first
    @Override
    public int compareTo(PricedBid o) {
        // Never returns 0. For 2.0 against 1.5 it gives -1, so 2.0 sorts first. Equal prices also
        // give -1, so a TreeSet keeps both entries.
        return o.getPrice() > getPrice() ? 1 : -1;
    }

    @Override
    @Nullable
    public Bid getBid() {
        return bid;
    }

    @Override
    public String getPlacementId() {
        return bidId;
    }

    @Override
    public String getPayload() {
        return bidderName;
    }
}
