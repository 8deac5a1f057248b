package com.facebook.biddingkit.bksbean;

/**
 * A bidder's entry in a BKS request: its platform name and what it asks for.
 */
public class BksBidderNameBean {

    private String platName;
    private BksBidderBean bksBidderBean;

    public String getPlatName() {
        return platName;
    }

    public void setPlatName(String platName) {
        this.platName = platName;
    }

    public BksBidderBean getBksBidderBean() {
        return bksBidderBean;
    }

    public void setBksBidderBean(BksBidderBean bksBidderBean) {
        this.bksBidderBean = bksBidderBean;
    }
}
