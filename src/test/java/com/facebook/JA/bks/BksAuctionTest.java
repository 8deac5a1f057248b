/*
 * Tests the BKS auction path, in which an ABAuction built with Facebook and Tapjoy bidders posts a
 * remote auction to a local BidServer and delivers one BidRegistry whose entries hold BksBid
 * objects. A second test feeds BidResponseParser a missing response, an empty body and malformed
 * JSON and expects an empty bid list for each.
 */
package com.facebook.JA.bks;

import static ads.bid.BidTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.JA.ZsVpn.AppInfoCache;
import com.facebook.JA.bid.BidInfo;
import com.facebook.JA.bid.BidRegistry;
import com.facebook.JA.tapjoy.TapjoyBidder;
import com.facebook.bidding.abtesting.ABAuction;
import com.facebook.bidding.facebook.request.FacebookBidder;
import com.facebook.bidding.model.AuctionToken;
import com.facebook.bidding.model.BidResponse;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.facebook.biddingkit.gen.TapjoyAdFormat;
import com.facebook.biddingkit.http.client.HttpResponse;
import com.weltaria.stubs.BidServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BksAuctionTest {

    @Test
    public void bksAuctionGivesEachBidderItsBidWithItsFingerprintAsFloor() throws Exception {
        FacebookBidder.Builder facebook = new FacebookBidder.Builder("123", "123_456", FacebookAdBidFormat.INTERSTITIAL, "fbtoken")
                .setPlatformId(737).setFloorPrice("0.001");
        TapjoyBidder.TapjoyBidBuilder tapjoy = new TapjoyBidder.TapjoyBidBuilder("sdkkey", "placement", TapjoyAdFormat.REWARDED_VIDEO, "tjtoken")
                .setAdzTag(789).setPayload("0.5");
        // The same token is both the declared winner and the key both bidders are added under, so
        // the auction runs exactly this experiment with both bidders.
        AuctionToken test = new AuctionToken("bkstest");
        BidResponse source = new BidResponse();
        source.setWinner(test);
        ABAuction auction = new ABAuction.ABAuctionBuilder(source)
                .addBid(test, facebook.createBidder()).addBid(test, tapjoy.build()).build();

        BidServer server = new BidServer();
        server.start();
        List<BidRegistry> results = new ArrayList<>();
        try {
            // results::add collects each BidRegistry the auction delivers, and await blocks until
            // one has arrived.
            auction.runRemoteAuction(AppInfoCache.getInstance().getBidBKSRootUrl(), null, results::add, 5000, 2);
            await(results, 1);
        } finally {
            // Stopping in finally frees the server even when the auction or the wait throws.
            server.stop();
        }

        Map<String, BksBid> bids = new HashMap<>();
        // Each entry's payload carries the bidder name, so the map lets each bid be checked
        // against the bidder that made it.
        for (BidInfo entry : results.get(0).entries()) {
            bids.put(entry.getPayload(), (BksBid) entry.getBid());
        }
        BksBid fb = bids.get(FacebookBidder.BIDDER_NAME);
        BksBid tj = bids.get(TapjoyBidder.BIDDER_NAME);
        assertEquals(737, fb.getPlatId());
        // The Facebook bid keeps the platform id 737 set on its builder, and its price of 150 is
        // reported as above its 0.001 floor.
        assertEquals(150, fb.getPrice(), 0.001);
        assertTrue(fb.isHigherFloorPirce());
        assertEquals(789, tj.getPlatId());
        assertFalse(tj.isHigherFloorPirce());
        // The Tapjoy bid's payload is JSON whose ext_data field holds the placement given to its
        // builder.
        assertEquals("placement", new JSONObject(tj.getPayload()).getString("ext_data"));
    }

    @Test
    public void noAnswerEmptyBodyOrBadJsonGiveNoBids() {
        BksBidder.AuctionContext context = new BksBidder.AuctionContext();
        // A null response, an empty body and malformed JSON each yield a response with no bids
        // rather than an exception.
        assertTrue(BidResponseParser.parseResponse(context, null, 0).getBids().isEmpty());
        assertTrue(BidResponseParser.parseResponse(context, new HttpResponse(200, "", "u"), 0).getBids().isEmpty());
        assertTrue(BidResponseParser.parseResponse(context, new HttpResponse(200, "{not json", "u"), 0).getBids().isEmpty());
    }
}
