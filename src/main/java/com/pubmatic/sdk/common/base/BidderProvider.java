package com.pubmatic.sdk.common.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.models.AdSlot;

/**
 * Produces bidders.
 *
 * @param <T> any type that implements the {@link Bid} interface.
 */
public interface BidderProvider<T extends Bid> extends TargetingProvider {

    /**
     * Create slot level bidder
     *
     * @param context       Application's context.
     * @param adParams      Current adParams being requested.
     * @param slot          Ad slot for which bid is to be requested.
     * @param partnerConfig Information specific to current bidder(if available).
     * @return Returns instance of {@link BidderAdapter}
     */
    @Nullable
    BidderAdapter<T> createBidder(@NonNull Context context, @NonNull AdParams adParams,
                                  @NonNull AdSlot slot, @Nullable POBPartnerConfig partnerConfig);

    /**
     * Exposes the {@link BidSelector} that is configured for the current {@link BidderProvider}
     *
     * @return An implementation of {@link BidSelector} if one exists, null otherwise
     */
    @Nullable
    BidSelector<T> getSelector();
}
