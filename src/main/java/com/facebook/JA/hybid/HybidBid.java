/*
 * Holds one HyBid bid: the constructor fixes a floor price and platform id from the builder, and
 * setPrice stores the adapter's price and compares it against that floor. Payload and placement id
 * stay as empty strings.
 */
package com.facebook.JA.hybid;

import com.weltaria.common.utils.TypeUtil;
import com.facebook.biddingkit.gen.Bid;


public class HybidBid implements Bid {
    private String payload = "";
    private String placementId= "";
    private double price;
    private int platId;
    private boolean higherFloorPrice;
    private double floorPrice;

    protected HybidBid(HybidBidder.HybidBidBuilder builder){
        floorPrice = TypeUtil.getDouble(builder.getPrice()) * 100000.0;
        platId = builder.getPlatId();
    }
    @Override
    public String getBidderName() {
        return HybidBidder.BIDDER_NAME;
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

    public void setPrice(double price) {
        this.price = price;
        // Recomputed on every call, and equality counts as reaching the floor, e.g. builder price
        // "0.5" gives floor 50000.0, so setPrice(50000.0) sets the flag true.
        higherFloorPrice = price >= floorPrice;

    }
}
