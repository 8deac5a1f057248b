/*
 * Runs one experiment's auction, either on the device or through the bid server. Each run draws a
 * new auction id into a shared volatile field and seeds its waterfall from a snapshot of the
 * floor, or from an empty BidCollection when the floor is null. Work runs on the TaskRunner
 * executor, and results reach the callback through a main-looper handler. notifyDisplayWinner
 * later reports to the bidders under the most recent auction id.
 */
package com.facebook.bidding.auction;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.facebook.JA.ZsVpn.TaskRunner;
import com.facebook.JA.bid.BidInfo;
import com.facebook.JA.bid.BidRegistry;
import com.facebook.JA.bks.BksBidder;
import com.facebook.bidding.model.BidCollection;
import com.facebook.remotebid.RemoteBidder;
import com.facebook.biddingkit.bidders.AuctionBidder;
import com.facebook.biddingkit.bidders.BiddingBidder;
import com.facebook.biddingkit.bidders.BksBiddingBidder;
import com.facebook.biddingkit.bidders.S2SBiddingBidder;
import com.facebook.biddingkit.gen.Bid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * The auction of one experiment's bidders: locally, each bidder bids on the device; remotely,
 * the S2S and BKS participants are sent to the bid server in one request each. Callbacks run on
 * the main thread.
 */
public class ExperimentAuction {

    private final List<AuctionBidder> bidders;
    private final String experimentName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Overwritten by every run; notifyDisplayWinner reads it, so a display result always goes out
     * under the last auction started, local or remote.
     */
    private volatile String auctionId;
    @Nullable
    private volatile RemoteBidder remoteBidder;

    private ExperimentAuction(List<AuctionBidder> bidders, String experimentName) {
        this.bidders = bidders;
        this.experimentName = experimentName;
    }

    public void runLocalAuction(@Nullable final BidRegistry floor, final AuctionCallback callback) {
        final String id = newAuctionId();
        TaskRunner.executor.execute(new Runnable() {
            @Override
            public void run() {
                final BidRegistry waterfall = snapshot(floor);
                // Bidders are asked one after another on one thread, and
                // MintegralBidder.requestBid can wait up to its timeout, so the waits add up.
                for (AuctionBidder bidder : bidders) {
                    if (bidder instanceof BiddingBidder) {
                        // The auction id goes in as the argument; MintegralBidder keys its
                        // notifier by it, which is why notifyBidderWinner below passes the same id
                        // last.
                        Bid bid = ((BiddingBidder) bidder).requestBid(id);
                        if (bid != null) {
                            waterfall.addBid(bid);
                        }
                    }
                }
                // The callback is only posted here, so the bidders below may hear the result
                // before the callback has run.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAuctionCompleted(waterfall);
                    }
                });
                for (AuctionBidder bidder : bidders) {
                    if (bidder instanceof BiddingBidder) {
                        ((BiddingBidder) bidder).notifyBidderWinner(experimentName, waterfall, id);
                    }
                }
            }
        });
    }

    /**
     * Adds at most numExtraBidsAllowed of the returned bids, highest first, to the floor. Without
     * an answer within timeoutMs the callback gets what it has by then: the floor.
     */
    public void runRemoteAuction(final String baseUrl, @Nullable BidRegistry floor, final AuctionCallback callback,
                                 long timeoutMs, final int numExtraBidsAllowed) {
        final String id = newAuctionId();
        final BidRegistry waterfall = snapshot(floor);
        final Runnable answer = new Runnable() {
            @Override
            public void run() {
                callback.onAuctionCompleted(waterfall.snapshot());
            }
        };
        // The timeout is posted before the request starts; if it fires first, the callback gets
        // the floor alone and any bids that come later are dropped.
        mainHandler.postDelayed(answer, timeoutMs);
        TaskRunner.executor.execute(new Runnable() {
            @Override
            public void run() {
                final List<Bid> bids = requestRemoteBids(baseUrl, id);
                // Sorts highest price first: prices 1.2, 3.5 and 0.8 become 3.5, 1.2, 0.8, and
                // with numExtraBidsAllowed of 2 only 3.5 and 1.2 are added.
                Collections.sort(bids, new Comparator<Bid>() {
                    @Override
                    public int compare(Bid a, Bid b) {
                        return Double.compare(b.getPrice(), a.getPrice());
                    }
                });
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A pending answer means the timeout has not fired yet; both run on the
                        // main thread, so this check and the timeout cannot interleave.
                        if (!mainHandler.hasCallbacks(answer)) {
                            return;
                        }
                        mainHandler.removeCallbacks(answer);
                        // A zero or negative numExtraBidsAllowed adds no bids, and the callback
                        // gets the floor.
                        for (int i = 0; i < bids.size() && i < numExtraBidsAllowed; i++) {
                            waterfall.addBid(bids.get(i));
                        }
                        answer.run();
                    }
                });
            }
        });
    }

    /**
     * The else-if puts a bidder that is both S2S and BKS in the S2S group only, and other bidders
     * are skipped. Each non-empty group makes one blocking request, S2S first.
     */
    private List<Bid> requestRemoteBids(String baseUrl, String id) {
        List<AuctionBidder> s2sBidders = new ArrayList<>();
        List<AuctionBidder> bksBidders = new ArrayList<>();
        for (AuctionBidder bidder : bidders) {
            if (bidder instanceof S2SBiddingBidder) {
                s2sBidders.add(bidder);
            } else if (bidder instanceof BksBiddingBidder) {
                bksBidders.add(bidder);
            }
        }
        List<Bid> bids = new ArrayList<>();
        if (!s2sBidders.isEmpty()) {
            // Each S2S bidder adds its own floor price to the builder before it is built.
            RemoteBidder.Builder builder = new RemoteBidder.Builder().setUrl(baseUrl).setBidders(s2sBidders);
            for (AuctionBidder bidder : s2sBidders) {
                ((S2SBiddingBidder) bidder).addFloorPrice(builder);
            }
            RemoteBidder remote = (RemoteBidder) builder.build();
            remoteBidder = remote;
            bids.addAll(remote.requestBids(id).getBids());
        }
        if (!bksBidders.isEmpty()) {
            BksBidder.AuctionContext context = new BksBidder.AuctionContext().setBaseUrl(baseUrl).setBidders(bksBidders);
            for (AuctionBidder bidder : bksBidders) {
                ((BksBiddingBidder) bidder).addFloorPrice(context);
            }
            // No reference to the BKS bidder is kept, so display results are not sent to it.
            bids.addAll(((BksBidder) context.build()).requestBids(id).getBids());
        }
        return bids;
    }

    public void notifyDisplayWinner(@Nullable BidInfo winner) {
        for (AuctionBidder bidder : bidders) {
            if (bidder instanceof BiddingBidder) {
                ((BiddingBidder) bidder).notifyDisplayWinner(experimentName, winner, auctionId);
            }
        }
        RemoteBidder remote = remoteBidder;
        if (remote != null) {
            remote.displayWinner(experimentName, winner, auctionId);
        }
    }

    private String newAuctionId() {
        auctionId = UUID.randomUUID().toString();
        return auctionId;
    }

    private static BidRegistry snapshot(@Nullable BidRegistry floor) {
        return floor == null ? new BidCollection() : floor.snapshot();
    }

    /**
     * Collects one experiment's bidders; null bidders are placeholders and take no part.
     */
    public static class ExperimentBids {
        private final List<AuctionBidder> bidders = new ArrayList<>();
        private String experimentName;

        public void addBid(@Nullable AuctionBidder bidder) {
            if (bidder != null) {
                bidders.add(bidder);
            }
        }

        public void setExperimentName(String experimentName) {
            this.experimentName = experimentName;
        }

        /**
         * Copies the list, so bidders added after build do not join the built auction; the name
         * stays null if never set.
         */
        public ExperimentAuction build() {
            return new ExperimentAuction(new ArrayList<>(bidders), experimentName);
        }
    }
}
