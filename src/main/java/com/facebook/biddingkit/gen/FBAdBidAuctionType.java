package com.facebook.biddingkit.gen;

/**
 * The auction type a BKS request asks for, sent as its number.
 */
public enum FBAdBidAuctionType {
    FIRST_PRICE(1);

    private final int value;

    FBAdBidAuctionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
