/*
 * Tests ABAuction's choice of experiment and its local and remote entry points. auction() builds
 * an auction whose source response lists the "test" token and names a given winner, with "test"
 * mapped to a null bidder. Results are collected through results::add and awaited with
 * BidTestSupport.await; bid() makes a fixed-price Bid whose name later comes back as each entry's
 * payload.
 */
package com.facebook.bidding.abtesting;

import static ads.bid.BidTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.facebook.JA.bid.BidInfo;
import com.facebook.JA.bid.BidRegistry;
import com.facebook.bidding.model.AuctionToken;
import com.facebook.bidding.model.BidCollection;
import com.facebook.bidding.model.BidResponse;
import com.facebook.biddingkit.bidders.BiddingBidder;
import com.facebook.biddingkit.gen.Bid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ABAuctionTest {

    private final AuctionToken test = new AuctionToken("test");
    private final List<BidRegistry> results = new ArrayList<>();

    private ABAuction auction(AuctionToken winner) {
        BidResponse source = new BidResponse();
        source.addBid(test);
        source.setWinner(winner);
        // The null bidder means the "test" experiment has no bidders, so a local auction has only
        // the floor bids to hand back.
        return new ABAuction.ABAuctionBuilder(source).addBid(test, null).build();
    }

    static Bid bid(final double price, final String name) {
        return new Bid() {
            public double getPrice() { return price; }
            public String getPlacementId() { return null; }
            public boolean isHigherFloorPirce() { return true; }
            public String getPayload() { return null; }
            public String getBidderName() { return name; }
            public int getPlatId() { return 0; }
        };
    }

    @Test
    public void localAuctionWithoutBiddersHandsBackTheFloorHighestFirstAndRunsOnce() throws Exception {
        BidCollection floor = new BidCollection();
        floor.addBid(bid(100000, "low"));
        floor.addBid(bid(300000, "high"));
        ABAuction abAuction = auction(test);
        // With no bidders, the auction hands back the floor collection itself as a BidCollection.
        abAuction.startAuction(floor, results::add);
        await(results, 1);

        assertTrue(results.get(0) instanceof BidCollection);
        List<String> names = new ArrayList<>();
        for (BidInfo entry : results.get(0).entries()) {
            names.add(entry.getPayload());
        }
        // Floor bids of 100000 ("low") and 300000 ("high") come back ordered by price, highest
        // first.
        assertEquals(List.of("high", "low"), names);
        try {
            // A second start on the same auction throws IllegalStateException: each auction runs
            // only once.
            abAuction.startAuction(floor, results::add);
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void emptyRemoteUrlIsRefusedAndUnknownExperimentRunsNothing() throws Exception {
        try {
            // An empty remote URL is refused with IllegalArgumentException before anything runs.
            auction(test).runRemoteAuction("", null, results::add, 1000, 1);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // "other" has no bidders registered, so starting the auction delivers nothing to results,
        // and the await ends with the list still empty.
        auction(new AuctionToken("other")).startAuction(null, results::add);
        await(results, 1);
        assertTrue(results.isEmpty());
    }

    @Test
    public void theExperimentChosenAtRunTimeTellsItsBiddersItsOwnName() throws Exception {
        AuctionToken other = new AuctionToken("other");
        List<Object> names = new ArrayList<>();
        // The proxy records only the first argument of notifyBidderWinner and answers null to
        // every other call.
        BiddingBidder bidder = (BiddingBidder) Proxy.newProxyInstance(BiddingBidder.class.getClassLoader(), new Class<?>[]{BiddingBidder.class}, (proxy, method, args) -> {
            if (method.getName().equals("notifyBidderWinner")) {
                names.add(args[0]);
            }
            return null;
        });
        BidResponse source = new BidResponse();
        source.setWinner(test);
        ABAuction abAuction = new ABAuction.ABAuctionBuilder(source).addBid(test, null).addBid(other, bidder).build();
        // The winner is changed after build, so the experiment is chosen from the source at
        // startAuction time, and the "other" bidder is told its own name.
        source.setWinner(other);
        abAuction.startAuction(null, results::add);
        await(names, 1);
        assertEquals(List.of("other"), names);
    }
}
