package com.pubmatic.sdk.common.base;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.pubmatic.sdk.common.SdkError;
import com.pubmatic.sdk.common.models.AdResponse;

/**
 * Defines a callback for notifying bid events.
 *
 * @param <T> any type that implements the {@link Bid} interface.
 */
@MainThread
public interface BidderCallback<T extends Bid> {

    /**
     * Callback for notifying about bid success.
     *
     * @param bidder     {@link Bidder} that succeeded in generating bid.
     * @param adResponse An instance of {@link AdResponse} that contains bid.
     */
    void onBidSuccess(@NonNull Bidder<T> bidder, @NonNull AdResponse<T> adResponse);

    /**
     * Callback for notifying about bid failure.
     *
     * @param bidder {@link Bidder} that intended to generate bid.
     * @param error  {@link SdkError} specifying reason of bid failure.
     */
    void onBidFailure(@NonNull Bidder<T> bidder, @NonNull SdkError error);
}
