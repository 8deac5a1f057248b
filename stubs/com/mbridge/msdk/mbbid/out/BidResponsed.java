// Stand-in for the Mintegral SDK, written for this project: a won bid, its price and the token
// that loads its ad.
package com.mbridge.msdk.mbbid.out;

import android.content.Context;

public class BidResponsed {

    private final String price;
    private final String bidToken;

    BidResponsed(String price, String bidToken) {
        this.price = price;
        this.bidToken = bidToken;
    }

    public String getPrice() {
        return price;
    }

    public String getBidToken() {
        return bidToken;
    }

    /** The SDK would tell its server; the stand-in has none. */
    public void sendWinNotice(Context context) {
    }

    /** The SDK would tell its server; the stand-in has none. */
    public void sendLossNotice(Context context, BidLossCode code) {
    }

    @Override
    public String toString() {
        return "BidResponsed{price=" + price + "}";
    }
}
