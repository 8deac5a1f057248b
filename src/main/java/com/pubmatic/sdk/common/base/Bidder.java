package com.pubmatic.sdk.common.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.models.AdResponse;

import java.util.Map;

/**
 * Interface which defines bidder components that must be enforced.
 *
 * @param <T> any type that implements the {@link Bid} interface.
 */
public interface Bidder<T extends Bid> {

    /**
     * Callback for bid events.
     *
     * @param callback Callback for bid events.
     */
    void setCallback(@Nullable BidderCallback<T> callback);

    /**
     * Entry point of bidder.
     */
    void requestBid();

    /**
     * Map containing the bidder results.
     *
     * @return Results of bids.
     */
    @NonNull
    Map<String, BidderResult<T>> getResults();

    /**
     * Release any resources of present in Bidder.
     */
    void destroy();

    /**
     * Ad response for current bidder.
     *
     * @return ad response.
     */
    @Nullable
    AdResponse<T> getAdResponse();

    /**
     * Name for current bidder.
     *
     * @return return name of current bidder.
     */
    @Nullable
    String getName();
}
