/*
 * A bid made by a local ad-network bidder. The floor and platform id are taken from the builder at
 * construction. setPrice records the network's price and flags whether it reaches the floor, while
 * the placement id and payload stay empty.
 */
package com.facebook.JA.inmobi;

import com.weltaria.common.utils.TypeUtil;
import com.facebook.biddingkit.gen.Bid;

public class InmobiBid  implements Bid {

    private int platId;
    private double floorPrice;

    private String placementId ="";
    private double price;
    private boolean higherFloorPrice;
    private String payload = "";

    protected InmobiBid(InmobiBidder.Builder builder) {
        // The floor is the builder's floor price read as a number and scaled by 100000, so
        // "0.002" gives a floor of 200.
        floorPrice = TypeUtil.getDouble(builder.getFloorPrice())* 100000;
        platId = builder.getPlatId();
    }

    @Override
    public String getBidderName() {
        return InmobiBidder.BIDDER_NAME;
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

    /**
     * Until this is called the price is 0 and the flag is false. Example: with a floor of 200, a
     * price of 250 sets the flag and a price of 150 clears it.
     */
    public void setPrice(double price) {
        this.price = price;

        //isHigherFloorPrice
        if (price >= floorPrice) {
            this.higherFloorPrice = true;
        } else {
            this.higherFloorPrice = false;
        }
    }

}
