package com.facebook.JA.yo;

import com.weltaria.common.utils.TypeUtil;

/**
 * Payload and placement id are never assigned here, so both stay empty.
 */
public class qtvWw implements com.facebook.biddingkit.gen.qtvWw {
    private int byx;
    private double qtvWw;
    private boolean WSEW;
    private String WG_3 = "";
    private String hus = "";
    private double AO;

    protected qtvWw(WG.WG_2 params) {
        // Floor price is taken from the params string and scaled up.
        this.AO  = TypeUtil.getDouble(params.hus())*100000.0;
        this.byx = params.AO();
    }

    public void WG(double price) {
        this.qtvWw = price;
        // A price equal to the floor counts as reaching it.
        this.WSEW = (price >= AO);
    }

    @Override
    public String getBidderName() {
        return WG.WSEW;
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

    public double qtvWw() {
        return AO;
    }
}
