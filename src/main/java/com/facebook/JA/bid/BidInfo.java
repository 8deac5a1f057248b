/*
 * Read-only view of one auction entry: price, placement, payload and optional Bid.
 */
package com.facebook.JA.bid;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.gen.Bid;

public interface BidInfo {
    double getPrice();
    @Nullable
    Bid getBid();
    String getPlacementId();
    String getPayload();
}
