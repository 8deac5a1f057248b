package com.facebook.bidding.model;

import com.facebook.JA.qtvWw.hus;

/**
 * Holds one token string and returns it unchanged.
 */
public class AuctionToken implements hus {

    String token;

    public AuctionToken(String val) {
        token = val;
    }

    @Override
    public String qtvWw() {
        return token;
    }
}
