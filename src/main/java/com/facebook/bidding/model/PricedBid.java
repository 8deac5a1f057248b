package com.facebook.bidding.model;

import androidx.annotation.Nullable;

import com.facebook.JA.Xc.WG;

public class PricedBid implements WG, Comparable<PricedBid> {


    @Nullable
    private com.facebook.biddingkit.gen.qtvWw bid;

    private double price;
    private String bidId;
    private String bidderName;

    public PricedBid(@Nullable com.facebook.biddingkit.gen.qtvWw bid, double price, String bidderName) {
        this.bid = bid;
        this.price = price;
        this.bidderName = bidderName;
    }

    @Override
    public double WG() {
        return price;
    }

    // Higher prices sort first
    @Override
    public int compareTo(PricedBid o) {
        // Never returns 0, so the TreeSet keeps equal-priced bids, and even one bid added twice. A
        // later tie sorts ahead of an earlier one.
        return o.WG() > WG() ? 1 : -1;
    }

    @Override
    @Nullable
    public com.facebook.biddingkit.gen.qtvWw getBid() {
        return bid;
    }

    @Override
    public String hus() {
        return bidId;
    }

    @Override
    public String qtvWw() {
        return bidderName;
    }
}
