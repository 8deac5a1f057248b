package com.facebook.bidding.abtesting;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.bidding.auction.AuctionCallback;
import com.facebook.bidding.auction.ExperimentAuction;
import com.facebook.JA.bid.BidInfo;
import com.facebook.JA.bid.BidRegistry;
import com.facebook.bidding.logging.Logger2;
import com.facebook.biddingkit.bidders.AuctionBidder;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs the auction of the experiment that ExperimentSource selects. Each instance may run only
 * once.
 */
public class ABAuction {
    private final Map<String, ExperimentAuction> experiments;
    private final ExperimentSource config;
    private boolean started = false;

    /**
     * A null remoteBaseUrl selects the local auction. The public remote entry point never passes
     * null or empty.
     */
    private void runAuction(@Nullable String remoteBaseUrl, BidRegistry floor, AuctionCallback callback, long timeoutMs, int numExtraBidsAllowed) {
        if (started) {
            IllegalStateException stateException = new IllegalStateException("You should not call startABAuction more than once on a given instance. Create a new instance of ABAuction and run startABAuction.");
            Logger2.error("ABAuction", "Failed AbAuction: ", stateException);
            throw stateException;
        }

        // The experiment is looked up by name at call time, so the selection may differ from the
        // one at build time.
        ExperimentAuction auction = experiments.get(config.getExperiment().getName());

        if (auction != null) {
            // If the base URL is null, that means we're running local auction
            if (remoteBaseUrl == null) {
                auction.runLocalAuction(floor, callback);
            } else {
                auction.runRemoteAuction(remoteBaseUrl, floor, callback, timeoutMs, numExtraBidsAllowed);
            }
        } else {
            // For an unknown experiment nothing runs and the callback is not called here, yet the
            // instance still counts as started.
            Logger2.warn("ABAuction", "Called startABAuction for unknown experiment " + config.getExperiment());
        }

        // Set only after dispatch, so if the experiment auction throws, the instance is not marked
        // started.
        started = true;
    }

    /**
     * Runs a remote auction on the bidding server at the given base URL.
     *
     * @param remoteBaseUrl The base URL of the bidding server that runs the auction.
     * @param floor The floor to use for the auction.
     * @param callback The callback to use for handling the auction.
     * @param timeoutMs The timeout passed on to the experiment's remote auction.
     * @param numExtraBidsAllowed The number of extra bids passed on to the experiment's remote auction.
     */
    public void runRemoteAuction(String remoteBaseUrl, BidRegistry floor, AuctionCallback callback, long timeoutMs, int numExtraBidsAllowed) {
        // Null and empty are both rejected, so null remains the only signal for a local auction.
        if (TextUtils.isEmpty(remoteBaseUrl)) {
            IllegalArgumentException invalidUrl = new IllegalArgumentException("For running auction remotely, you have to supply the base URL of your bidding server that runs the auction");
            Logger2.error("ABAuction", "Failed remote ABAuction.", invalidUrl);
            throw invalidUrl;
        }
        runAuction(remoteBaseUrl, floor, callback, timeoutMs, numExtraBidsAllowed);
    }

    /**
     * Runs a local auction.
     *
     * @param floor The floor to use for the auction.
     * @param callback The callback to use for handling the auction.
     */
    public void startAuction(BidRegistry floor, AuctionCallback callback) {
        // The timeout and extra-bid count are not used on the local path.
        runAuction(null, floor, callback, 0L, 0);
    }

    public void notifyDisplayWinner(BidInfo winner) {
        // Uses the same lookup as runAuction. An unknown experiment is only logged.
        ExperimentAuction auction = experiments.get(config.getExperiment().getName());
        if (auction != null) {
            auction.notifyDisplayWinner(winner);
        } else {
            Logger2.warn("ABAuction", "Called notifyDisplayWinner for unknown experiment " + config.getExperiment());
        }
    }

    private ABAuction(
            ExperimentSource config,
            Map<String, ExperimentAuction> experiments) {
        this.experiments = experiments;
        this.config = config;
    }

    public static class ABAuctionBuilder {
        private ExperimentSource config;
        private Map<String, ExperimentAuction.ExperimentBids> experimentBids = new HashMap<>();

        public ABAuctionBuilder(ExperimentSource config) {
            this.config = config;
        }

        /**
         * Creates at most one ExperimentBids per experiment name. Repeated names reuse the
         * existing one.
         */
        private ABAuctionBuilder ensureExperiment(ExperimentKey experiment) {
            ExperimentAuction.ExperimentBids experimentBids =
                    this.experimentBids.get(experiment.getName());
            if (experimentBids == null) {
                experimentBids = new ExperimentAuction.ExperimentBids();
                this.experimentBids.put(experiment.getName(), experimentBids);
            }
            return this;
        }

        public ABAuction build() {
            Map<String, ExperimentAuction> experimentAuctions = new HashMap<>();
            // Each entry is stored and labelled under its own name.
            for (String name : experimentBids.keySet()) {
                ExperimentAuction.ExperimentBids experimentBids = this.experimentBids.get(name);
                experimentBids.setExperimentName(name);
                experimentAuctions.put(name, experimentBids.build());
            }

            return new ABAuction(config, experimentAuctions);
        }


        /**
         * The bid is passed to that experiment's bids even when it is null.
         */
        public ABAuctionBuilder addBid(ExperimentKey experiment, @Nullable AuctionBidder bid) {
            ensureExperiment(experiment);
            experimentBids.get(experiment.getName()).addBid(bid);
            return this;
        }

    }
}
