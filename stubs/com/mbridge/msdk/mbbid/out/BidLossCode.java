// Stand-in for the Mintegral SDK, written for this project: why a bid lost.
package com.mbridge.msdk.mbbid.out;

public class BidLossCode {

    final int code;

    private BidLossCode(int code) {
        this.code = code;
    }

    public static BidLossCode bidPriceNotHighest() {
        return new BidLossCode(102);
    }
}
