/*
 * Holds the bids from one server request and how long it took in milliseconds; the constructor
 * does not keep its error message argument.
 */
package com.facebook.JA.bks;

import java.util.List;

public class BidResult {

    private final long timeTaken;
    private final List<BksBid> bids;

    public BidResult(String errorMessage, List<BksBid> bids, long timeTaken) {
        this.bids = bids;
        this.timeTaken = timeTaken;
    }

    public long getTimeTaken() {
        return timeTaken;
    }
    public List<BksBid> getBids() {
        return bids;
    }
}
