package com.facebook.biddingkit.bksbean;

import java.util.ArrayList;
import java.util.List;

/**
 * A BKS request: one entry per bidder taking part.
 */
public class BksRequestBean {

    private List<BksBidderNameBean> bidder_data = new ArrayList<>();

    public List<BksBidderNameBean> getBidder_data() {
        return bidder_data;
    }
}
