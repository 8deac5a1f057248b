/*
 * Holds one bidder's request: id, test, at, tmax and adzTag, with nested app, device, regs, ext
 * and user parts and an impression list. Each nested part and the list are created with the bean
 * and have no setter, so callers fill them in place through the getters.
 */
package com.facebook.biddingkit.bksbean;

import java.util.ArrayList;
import java.util.List;

/**
 * What one bidder of a BKS request asks for, sent as JSON under its platform name.
 */
public class BksBidderBean {

    private String id;
    /**
     * test, at and tmax are ints and stay 0 until set.
     */
    private int test;
    private int at;
    private int tmax;
    private String adzTag;
    private BksAppBean app = new BksAppBean();
    private BksDeviceBean device = new BksDeviceBean();
    private Regs regs = new Regs();
    private Ext ext = new Ext();
    private User user = new User();
    private List<BksImpBean> imp = new ArrayList<>();

    public void setId(String id) {
        this.id = id;
    }

    public void setTest(int test) {
        this.test = test;
    }

    public void setAt(int at) {
        this.at = at;
    }

    public void setTmax(int tmax) {
        this.tmax = tmax;
    }

    public void setAdzTag(String adzTag) {
        this.adzTag = adzTag;
    }

    public BksAppBean getApp() {
        return app;
    }

    public BksDeviceBean getDevice() {
        return device;
    }

    public Regs getRegs() {
        return regs;
    }

    public Ext getExt() {
        return ext;
    }

    public User getUser() {
        return user;
    }

    /**
     * Returns the held list itself, so impressions added to it become part of this request.
     */
    public List<BksImpBean> getImp() {
        return imp;
    }

    /**
     * coppa stays 0 unless setCoppa is called.
     */
    public static class Regs {
        private int coppa;

        public void setCoppa(int coppa) {
            this.coppa = coppa;
        }
    }

    public static class Ext {
        private String platformid;

        public void setPlatformid(String platformid) {
            this.platformid = platformid;
        }
    }

    public static class User {
        private String buyeruid;

        public void setBuyeruid(String buyeruid) {
            this.buyeruid = buyeruid;
        }
    }
}
