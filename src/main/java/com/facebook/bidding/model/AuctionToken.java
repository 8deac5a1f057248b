/*
 * Wraps a token string as an ExperimentKey whose name is that same string.
 */
package com.facebook.bidding.model;

import com.facebook.bidding.abtesting.ExperimentKey;

public class AuctionToken implements ExperimentKey {

    String token;

    public AuctionToken(String val) {
        token = val;
    }

    @Override
    public String getName() {
        return token;
    }
}
