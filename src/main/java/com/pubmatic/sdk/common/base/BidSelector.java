package com.pubmatic.sdk.common.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Interface which defines methods for selecting a winning bid.
 *
 * @param <T> The type of {@link Bid} implementation
 */
public interface BidSelector<T extends Bid> {

    /**
     * Select and return winning bid from the provided list of bids.
     *
     * @param bids A list of bids returned by bidder.
     * @return winning bid.
     */
    @Nullable
    T selectBid(@NonNull List<T> bids);
}
