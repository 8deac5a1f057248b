/*
 * Collects bids as experiment keys and exposes the chosen winner as the experiment; getExperiment
 * returns null until setWinner is called.
 */
package com.facebook.bidding.model;

import com.facebook.bidding.abtesting.ExperimentKey;
import com.facebook.bidding.abtesting.ExperimentSource;

import java.util.ArrayList;
import java.util.List;

public class BidResponse implements ExperimentSource {

    private ExperimentKey winner;
    List<ExperimentKey> bids = new ArrayList<>();


    public void addBid(ExperimentKey keyName) {
        bids.add(keyName);
    }

    public void setWinner(ExperimentKey value) {
        winner = value;
    }

    @Override
    public ExperimentKey getExperiment() {
        return winner;
    }
}
