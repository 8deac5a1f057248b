/*
 * Holds one Chartboost bid. The floor is fixed from the builder when the bid is made, and each
 * setPrice stores a price and judges it against that floor, which isHigherFloorPirce then reports.
 */
package com.facebook.JA.byx;

import com.weltaria.common.utils.TypeUtil;
import com.facebook.biddingkit.gen.Bid;

class ChartboostBid implements Bid {

    private String payload = "";
    private String placementId = "";
    private double price;
    private double floorPrice;
    private boolean higherFloorPrice;
    private int platId;

    /**
     * The factor 100000 brings the floor into the bid price unit, so a floor of "0.001" becomes
     * 100.
     */
    protected ChartboostBid(ChartboostBidder.Builder builder) {
        // floor price from the builder's value
        floorPrice = TypeUtil.getDouble(builder.getFloorPrice()) * 100000;
        platId = builder.getPlatId();
    }

    @Override
    public String getBidderName() {
        return ChartboostBidder.BIDDER_NAME;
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
    public int getPlatId() {
        return platId;
    }

    @Override
    public double getPrice() {
        return price;
    }

    @Override
    public boolean isHigherFloorPirce() {
        return higherFloorPrice;
    }

    // sets the price and whether it reaches the floor price
    public void setPrice(double existingPrice) {
        this.price = existingPrice;
        // Equal counts as reaching: a price of 100 against a floor of 100 sets the flag true.
        higherFloorPrice = existingPrice >= floorPrice;
    }

}
