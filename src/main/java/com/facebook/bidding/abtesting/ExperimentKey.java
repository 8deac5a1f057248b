package com.facebook.bidding.abtesting;

/**
 * ABAuction keys experiments by this name, so equal names share one set of bids.
 */
public interface ExperimentKey {
    /**
     *
     * @return the name for this experiment
     */
    String getName();
}
