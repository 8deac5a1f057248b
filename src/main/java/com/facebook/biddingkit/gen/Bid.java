package com.facebook.biddingkit.gen;

/**
 * A bid. Prices are kept at 100000 times the waterfall price.
 */
public interface Bid {

    double getPrice();

    String getPlacementId();

    /**
     * Whether the price reaches the bidder's floor.
     */
    boolean isHigherFloorPirce();

    String getPayload();

    String getBidderName();

    int getPlatId();
}
