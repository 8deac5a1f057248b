package com.facebook.JA.byx;

import com.weltaria.common.utils.TypeUtil;

class qtvWw implements com.facebook.biddingkit.gen.qtvWw {

    /**
     * Payload and placement id stay empty, since nothing in this class sets them.
     */
    private String WG_3 = "";
    private String hus = "";
    private double qtvWw;
    private double AO;
    private boolean WSEW;
    private int byx;

    protected qtvWw(WG.qtvWw builder) {
        // floor price from the builder's value
        AO = TypeUtil.getDouble(builder.hus()) * 100000;
        byx = builder.AO();
    }

    @Override
    public String getBidderName() {
        return WG.AO;
    }

    @Override
    public String getPayload() {
        return WG_3;
    }

    @Override
    public String getPlacementId() {
        return hus;
    }

    @Override
    public int getPlatId() {
        return byx;
    }

    @Override
    public double getPrice() {
        return qtvWw;
    }

    @Override
    public boolean isHigherFloorPirce() {
        return WSEW;
    }

    // sets the price and whether it reaches the floor price
    public void qtvWw(double existingPrice) {
        this.qtvWw = existingPrice;
        // A price equal to the floor counts as reaching it.
        WSEW = existingPrice >= AO;
    }

}
