// Stand-in for the Facebook Audience Network SDK, written for this project: the token that a bid
// request carries. Each call gives a new one.
package com.facebook.ads;

import android.content.Context;

import java.util.UUID;

public class BidderTokenProvider {

    public static String getBidderToken(Context context) {
        return UUID.randomUUID().toString();
    }
}
