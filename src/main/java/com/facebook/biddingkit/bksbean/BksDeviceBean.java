/*
 * Holds the ua, ifa, lmt, dnt, make, model, os and osv values of one BKS bidder's device part.
 * Only setters exist, so the strings stay null and lmt and dnt stay 0 until set.
 */
package com.facebook.biddingkit.bksbean;

/**
 * The device part of a BKS bidder's request.
 */
public class BksDeviceBean {

    private String ua;
    private String ifa;
    private int lmt;
    private int dnt;
    private String make;
    private String model;
    private String os;
    private String osv;

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void setIfa(String ifa) {
        this.ifa = ifa;
    }

    public void setLmt(int lmt) {
        this.lmt = lmt;
    }

    public void setDnt(int dnt) {
        this.dnt = dnt;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsv(String osv) {
        this.osv = osv;
    }
}
