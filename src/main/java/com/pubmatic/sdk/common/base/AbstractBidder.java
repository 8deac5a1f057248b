package com.pubmatic.sdk.common.base;

import androidx.annotation.Nullable;

import java.util.Set;

/**
 * Base bidder which keeps the bidder's name and callback.
 *
 * @param <T> any type that implements the {@link Bid} interface.
 */
public abstract class AbstractBidder<T extends Bid> implements Bidder<T> {

    /**
     * Stays null until setName is called, and getName returns that null.
     */
    @Nullable
    private String name;

    /**
     * Subclasses report bid outcomes through this field. It is null until setCallback is called,
     * and passing null removes it.
     */
    @Nullable
    protected BidderCallback<T> callback;

    @Override
    public void setCallback(@Nullable BidderCallback<T> callback) {
        this.callback = callback;
    }

    /**
     * Sets the unique name of the bidder.
     *
     * @param name unique name of the bidder.
     */
    public void setName(@Nullable String name) {
        this.name = name;
    }

    /**
     * Retrieves the name of bidder.
     *
     * @return name of the bidder.
     */
    @Nullable
    @Override
    public String getName() {
        return name;
    }

    /**
     * Used to set additional information related to bidder
     */
    public interface BidderInfo {
        /**
         * Partner's name
         *
         * @return name of the partner
         */
        @Nullable
        String getLabel();

        /**
         * Tags associated with the bidder
         *
         * @return tags associated with the given bidder
         */
        @Nullable
        Set<String> getTags();
    }
}
