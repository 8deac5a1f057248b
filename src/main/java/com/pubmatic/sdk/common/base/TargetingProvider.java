package com.pubmatic.sdk.common.base;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Provides targeting values for winning bid.
 */
public interface TargetingProvider {

    /**
     * Retrieves targeting values for bid.
     *
     * @param bid winning bid
     * @return targeting values or extras for the bid.
     */
    Map<String, String> getTargeting(@NonNull Bid bid);
}
