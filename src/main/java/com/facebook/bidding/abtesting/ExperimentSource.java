package com.facebook.bidding.abtesting;

/**
 * ABAuction asks for this on every run and display notification.
 */
public interface ExperimentSource {
    /**
     *
     * @return the experiment to use bids from
     */
    ExperimentKey getExperiment();
}
