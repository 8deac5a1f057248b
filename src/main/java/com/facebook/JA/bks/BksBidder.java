/*
 * A server-side bidder that sends one HTTP request covering all the bidders in its context.
 * requestBids stores the request id in the context, builds the encoded body from it and posts it
 * to "/BiddingServer/bid/reqBks" under the context's base URL. It then passes the reply on for
 * parsing. AuctionContext is a fluent holder for the request id, base URL, bidder list and
 * fingerprint map, and its build method is the only way to create a BksBidder. The same mutable
 * context is shared with the payload builder, the parser and each parsed bid.
 */
package com.facebook.JA.bks;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.facebook.JA.bid.BidInfo;
import com.facebook.bidding.logging.Logger2;
import com.facebook.biddingkit.bidders.AuctionBidder;
import com.facebook.biddingkit.http.client.HttpResponse;
import com.facebook.biddingkit.http.util.HttpUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class BksBidder implements AuctionBidder {

    protected final AuctionContext builder;

    public BidResult requestBids(String requestId) {
        long start = System.currentTimeMillis();
        // With the default empty base URL the request goes to the bare path, so setBaseUrl has to
        // be called before bidding.
        String url = builder.getBaseUrl() + "/BiddingServer/bid/reqBks";
        HttpResponse response = HttpUtil.send(url, 1000,
                buildRequestBody(requestId), "application/x-www-form-urlencoded;charset=UTF-8", true);
        return BidResponseParser.parseResponse(builder, response, start);
    }

    @Override
    public String getBidderName() {
        return "BKS_BIDDER";
    }

    public void notifyWinner(String placementId, @Nullable BidInfo winner, String reason) {
        // Nothing happens after this check; a non-null winner gets no further handling.
        if (winner == null) {
            Logger2.logDetail("BKSBidder", "Received null winner entry to notify in display winner");
            return;
        }

    }

    @VisibleForTesting
    String buildRequestBody(String requestId) {
        // The id must be written into the context before building, because the payload builder
        // reads it from there for each bidder.
        builder.setRequestId(requestId);
        return BidPayloadBuilder.buildPayload(builder);
    }

    private BksBidder(AuctionContext builder) {
        this.builder = builder;
    }

    public static class AuctionContext {
        private String requestId = "";
        private String baseUrl = "";
        private List<AuctionBidder> bidders = new LinkedList<>();
        /**
         * Keyed by ad tag; each parsed BksBid reads its floor value from here. There is no setter,
         * so entries go in through the map returned by the getter.
         */
        private HashMap<String, String> fingerprints = new HashMap<>();

        public List<AuctionBidder> getBidders() {
            return bidders;
        }

        public String getRequestId() {
            return requestId;
        }

        public HashMap<String, String> getFingerprints() {
            return fingerprints;
        }

        /**
         * The list is stored as given, not copied, so later changes by the caller are seen by the
         * bidder.
         */
        public AuctionContext setBidders(List<AuctionBidder> bidders) {
            this.bidders = bidders;
            return this;
        }

        public AuctionContext setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public String getBaseUrl() {
            return baseUrl;
        }

        public AuctionContext setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public AuctionBidder build() {
            return new BksBidder(this);
        }
    }


}
