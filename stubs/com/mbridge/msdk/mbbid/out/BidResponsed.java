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

    /** The last notice of any bid ("win", "loss 102"): the SDK would tell its server. */
    public static String lastNotice;

    public void sendWinNotice(Context context) {
        lastNotice = "win";
    }

    public void sendLossNotice(Context context, BidLossCode code) {
        lastNotice = "loss " + code.code;
    }

    @Override
    public String toString() {
        return "BidResponsed{price=" + price + "}";
    }
}
