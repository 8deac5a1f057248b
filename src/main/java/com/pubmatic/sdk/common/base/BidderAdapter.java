package com.pubmatic.sdk.common.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.network.NetworkRequest;
import com.pubmatic.sdk.common.network.RequestParams;
import com.pubmatic.sdk.common.tracking.BidEventTracker;
import com.pubmatic.sdk.common.tracking.BidInfo;
import com.pubmatic.sdk.common.tracking.BidderMapping;

import java.util.List;

/**
 * Adapter which connects a bidder with request creation, tracking and bid information.
 *
 * @param <T> any type that implements the {@link Bid} interface.
 */
public interface BidderAdapter<T extends Bid> {


    /**
     * Create network request
     *
     * @param params request information
     * @param bids   bids used for the request
     * @return request object
     */
    @Nullable
    NetworkRequest createRequest(@NonNull RequestParams params, @NonNull List<T> bids);

    /**
     * Return reference of bidder implementing {@link Bidder} interface.
     *
     * @return {@link Bidder} implementation
     */
    @Nullable
    Bidder<T> getBidder();

    /**
     * Return reference of event tracker
     *
     * @param bid for which tracker is required
     * @return event tracker handler
     */
    @Nullable
    BidEventTracker getEventTracker(@Nullable T bid);

    /**
     * Get bid information
     *
     * @param bid instance of bid for which information are required
     * @return instance of {@link BidInfo}
     */
    @Nullable
    BidInfo getBidInfo(@Nullable T bid);

    /**
     * Get bidder specific mapping
     *
     * @param bid instance of bid for which information are required
     * @return instance of {@link BidderMapping}
     */
    @Nullable
    BidderMapping getBidderInfo(@Nullable T bid);
}
