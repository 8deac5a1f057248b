/*
 * Carries the parsed bids and the round's elapsed milliseconds from RemoteBidsBuilder back to
 * RemoteBidder.
 */
package com.facebook.remotebid;

import java.util.List;

public class RemoteBidsResult {

    private final List<RemoteBid> bids;
    private final long elapsedMs;

    public RemoteBidsResult(String firstBidJson, List<RemoteBid> bids, long elapsedMs) {
        this.bids = bids;
        this.elapsedMs = elapsedMs;
    }

    public long getElapsedMs() {
        return elapsedMs;
    }

    public List<RemoteBid> getBids() {
        return bids;
    }
}
