/*
 * Holds one Mintegral bid. Its floor is set once from the bidder params, and each setPrice decides
 * whether the stored price reaches it; getFloorPrice returns the scaled floor.
 */
package com.facebook.JA.yo;

import com.weltaria.common.utils.TypeUtil;
import com.facebook.biddingkit.gen.Bid;

public class MintegralBid implements Bid {
    private int platId;
    private double price;
    private boolean higherFloorPrice;
    private String payload = "";
    private String placementId = "";
    private double floorPrice;

    /**
     * The factor 100000 matches the bid price unit, so a floor of "0.001" yields 100.0.
     */
    protected MintegralBid(MintegralBidder.BidderParams params) {
        // Floor price is taken from the params string and scaled up.
        this.floorPrice  = TypeUtil.getDouble(params.getFloorPrice())*100000.0;
        this.platId = params.getPlatId();
    }

    public void setPrice(double price) {
        this.price = price;
        // The flag is recomputed on every call, so a later lower price clears it: 150 and then 50
        // against a floor of 100 ends false.
        this.higherFloorPrice = (price >= floorPrice);
    }

    @Override
    public String getBidderName() {
        return MintegralBidder.BIDDER_NAME;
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

    public double getFloorPrice() {
        return floorPrice;
    }
}
