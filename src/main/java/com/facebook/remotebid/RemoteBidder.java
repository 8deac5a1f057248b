/*
 * Runs one remote auction round per seat. requestBids posts an encoded payload to the server's
 * reqBidList endpoint, turns the response into RemoteBid objects, and stores a RemoteNotifier
 * under the seat id. displayWinner later removes that notifier and sends the notifications, so
 * requestBids must run first for the same seat id. A second displayWinner for that seat finds
 * nothing and logs an error. The Builder acts as the shared config, and buildPayload writes the
 * current seat id into it on each request.
 */
package com.facebook.remotebid;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.facebook.JA.bid.BidInfo;
import com.facebook.bidding.logging.Logger2;
import com.facebook.biddingkit.bidders.AuctionBidder;
import com.facebook.biddingkit.http.client.HttpResponse;
import com.facebook.biddingkit.http.util.HttpUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RemoteBidder implements AuctionBidder {

    /**
     * The Builder itself, kept by reference. Its seat id is overwritten on every buildPayload
     * call.
     */
    protected final Builder config;
    private final Map<String, RemoteNotifier> notifiers;

    public RemoteBidsResult requestBids(String seatId) {
        long requestStartTimeMillis = System.currentTimeMillis();
        Logger2.info("RemoteBidder", "url " + config.getUrl() + "/BiddingServer/bid/reqBidList");
        // Posts the form-encoded body with 1000 as the timeout argument. The start time taken
        // above lets the result report how long the round took.
        HttpResponse response = HttpUtil.send(config.getUrl() + "/BiddingServer/bid/reqBidList", 1000, buildPayload(seatId), "application/x-www-form-urlencoded;charset=UTF-8",
                true);
        RemoteBidsResult remoteBids = RemoteBidsBuilder.buildResult(config, response, requestStartTimeMillis);
        RemoteNotifier notifier = new RemoteNotifier(config.getUrl(), seatId, remoteBids.getBids());
        // A later request for the same seat id replaces an earlier notifier that was never used.
        notifiers.put(seatId, notifier);
        return remoteBids;
    }

    public void displayWinner(String displayTag, @Nullable BidInfo winner, String seatId) {
        if (winner == null) {
            Logger2.info("RemoteBidder", "Received null winner entry to notify in display winner");
        } else {
            // Removing the notifier means each request round notifies at most once.
            RemoteNotifier notifier = notifiers.remove(seatId);
            if (notifier == null) {
                Logger2.error("RemoteBidder", "Remote Bidder did not get to initialize notifier", new Throwable());
            } else {
                notifier.notifyWinner(displayTag, winner);
            }
        }
    }

    @VisibleForTesting
    String buildPayload(String seatId) {
        // Set before building so that each bidder's populateBidRequest reads this seat id from
        // config.
        config.setSeatId(seatId);
        return RemoteBidderPayloadBuilder.buildPayload(config);
    }

    @Override
    public String getBidderName() {
        return "REMOTE_BIDDER";
    }

    private RemoteBidder(Builder builder) {
        this.config = builder;
        this.notifiers = Collections.synchronizedMap(new HashMap<>());
    }

    /**
     * Holds the settings shared by the bidder, the payload builder and each RemoteBid. floorPrices
     * has no setter; RemoteBid reads it by adzTag through the live map that getFloorPrices
     * returns.
     */
    public static class Builder {
        private List<AuctionBidder> bidders;
        private String seatId;
        private String url;
        private HashMap<String, String> floorPrices;

        public List<AuctionBidder> getBidders() {
            return bidders;
        }

        public String getSeatId() {
            return seatId;
        }

        public HashMap<String, String> getFloorPrices() {
            return floorPrices;
        }

        /**
         * Defaults to empty strings and empty collections, so the getters do not return null
         * before any setter runs.
         */
        public Builder() {
            this.seatId = "";
            this.url = "";
            this.bidders = new LinkedList<>();
            floorPrices = new HashMap<>();
        }

        public Builder setBidders(List<AuctionBidder> bidders) {
            this.bidders = bidders;
            return this;
        }

        public Builder setSeatId(String seatId) {
            this.seatId = seatId;
            return this;
        }


        public String getUrl() {
            return this.url;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * The bidder keeps this Builder rather than a copy, so later setter calls change its
         * behaviour.
         */
        public AuctionBidder build() {
            return new RemoteBidder(this);
        }
    }
}
