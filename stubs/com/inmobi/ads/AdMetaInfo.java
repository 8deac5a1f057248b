// Stand-in for the InMobi SDK, written for this project: no network, no rendering.
package com.inmobi.ads;

/** What a fetched ad is worth. */
public class AdMetaInfo {

    private final double bid;

    AdMetaInfo(double bid) {
        this.bid = bid;
    }

    public double getBid() {
        return bid;
    }
}
