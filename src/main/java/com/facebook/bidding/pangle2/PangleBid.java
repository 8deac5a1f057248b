/*
 * Bid value object built from the Pangle config builder. It starts with an empty payload and
 * placement id, takes platId and a scaled floor from the builder, and gets its price only through
 * updatePrice.
 */
package com.facebook.bidding.pangle2;

import com.weltaria.common.utils.TypeUtil;
import com.facebook.biddingkit.gen.Bid;

public class PangleBid implements Bid {
    private String payload;
    private double price;
    private double floorPrice;
    private boolean higherFloorPrice;
    private String placementId;
    private int platId;

    protected PangleBid(PangleBidder.PangleConfigBuilder builder) {

        payload = "";
        placementId = "";
        // The builder's floor price read as a number and multiplied by 100000, e.g. "0.5" gives
        // 50000.0. updatePrice compares bid prices against this.
        floorPrice = TypeUtil.getDouble(builder.getFloorPrice()) * 100000.0;
        platId = builder.getPlatId();
    }

    /**
     * Stores the raw price and flags whether it reaches the scaled floor; a tie counts, e.g.
     * 50000.0 against a floor of 50000.0 sets the flag to true.
     */
    public void updatePrice(double newBidPrice) {
        price = newBidPrice;
        higherFloorPrice = newBidPrice >= floorPrice;
    }

    @Override
    public String getBidderName() {
        return PangleBidder.BIDDER_NAME;
    }

    @Override
    public String getPayload() {
        return payload;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public int getPlatId() {return platId;}

    @Override
    public double getPrice() {
        return price;
    }

    @Override
    public boolean isHigherFloorPirce() {
        return higherFloorPrice;
    }

    public double getFloorPrice() {
        return floorPrice;
    }
}
