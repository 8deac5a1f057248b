/*
 * Robolectric tests for the remote S2S auction of an ABAuction that holds a Vungle bidder and a
 * Smaato bidder, run against the local BidServer. The first test checks the prices, floors and
 * billing URL of the returned RemoteBids, and the win and loss notices sent once the winner is
 * displayed. The second checks that no answer, an empty body or broken JSON give no bids. A system
 * property sets the price the server bids for platform 859, and the default locale is saved and
 * restored because a test changes it.
 */
package com.facebook.remotebid;

import static ads.bid.BidTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.JA.ZsVpn.AppInfoCache;
import com.facebook.JA.bid.BidInfo;
import com.facebook.JA.bid.BidRegistry;
import com.facebook.bidding.abtesting.ABAuction;
import com.facebook.bidding.bidders.smaato.SmaatoBidder;
import com.facebook.bidding.model.AuctionToken;
import com.facebook.bidding.model.BidResponse;
import com.facebook.bidding.vungle.request.VungleBidder;
import com.facebook.biddingkit.gen.SmaatoAdFormat;
import com.facebook.biddingkit.gen.VungleAdFormat;
import com.facebook.biddingkit.http.client.HttpResponse;
import com.weltaria.stubs.BidServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class RemoteAuctionTest {

    private final BidServer server = new BidServer();
    private final List<BidRegistry> results = new ArrayList<>();
    /**
     * Captured at construction so stopServer can restore the default that a test changed.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void startServer() throws Exception {
        // Set before the server starts, so its answer for 859 prices at 2.0, which comes back as
        // 200.
        System.setProperty("stub.bidserver.price.859", "2.0");
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("stub.bidserver.price.859");
        Locale.setDefault(locale);
    }

    private ABAuction auction() {
        VungleBidder.Builder vungle = new VungleBidder.Builder("app", "placement", VungleAdFormat.INTERSTITIAL)
                .setPlatformId(859).setFloorPrice("0.001").setToken("token").setAdzType(1).setPlacementName("adz");
        SmaatoBidder.SmaatoParamsBuilder smaato = new SmaatoBidder.SmaatoParamsBuilder("pub", "space", SmaatoAdFormat.BANNER)
                .setPlatId(886).setFloorPrice("0.5");
        // Both bidders join under the same s2stest token, which is also set as the source
        // response's winner.
        AuctionToken test = new AuctionToken("s2stest");
        BidResponse source = new BidResponse();
        source.setWinner(test);
        return new ABAuction.ABAuctionBuilder(source).addBid(test, vungle.createBidder()).addBid(test, smaato.build()).build();
    }

    @Test
    public void remoteAuctionBidsEachBidderAgainstItsFloorAndNotifiesWinAndLoss() throws Exception {
        // A German default locale checks that the loss notice still writes its price with a dot,
        // not a decimal comma.
        Locale.setDefault(Locale.GERMANY);
        ABAuction auction = auction();
        auction.runRemoteAuction(AppInfoCache.getInstance().getBidS2SRootUrl(), null, results::add, 5000, 2);
        // Results arrive through the callback, so the test waits for the first one.
        await(results, 1);

        List<BidInfo> entries = new ArrayList<>();
        for (BidInfo entry : results.get(0).entries()) {
            entries.add(entry);
        }
        assertEquals(2, entries.size());
        // Entries keep the order the bidders were added in: Vungle first, then Smaato.
        RemoteBid vungle = (RemoteBid) entries.get(0).getBid();
        RemoteBid smaato = (RemoteBid) entries.get(1).getBid();
        assertEquals("VUNGLE_BIDDER", vungle.getBidderName());
        assertEquals(859, vungle.getPlatId());
        assertEquals(200, vungle.getPrice(), 0.001);
        assertTrue(vungle.isHigherFloorPirce());
        assertTrue(vungle.getBillingUrl().endsWith("/BiddingServer/notice/bill?adzTag=859"));
        assertEquals("SMAATO_BIDDER", smaato.getBidderName());
        assertFalse(smaato.isHigherFloorPirce());
        // Smaato's floor 0.5 reads as 50000, and its bid is not above that floor.
        assertEquals(50000, smaato.getFloorPrice(), 0.001);

        // Displaying Vungle's entry sends a win notice for 859 and a loss notice for 886 that
        // names the winner.
        auction.notifyDisplayWinner(entries.get(0));
        await(server.notices, 2);
        List<String> notices = new ArrayList<>(server.notices);
        assertTrue(notices.toString(), notices.contains("/BiddingServer/notice/win?adzTag=859"));
        assertTrue(notices.toString(), notices.stream().anyMatch(n ->
                n.matches("/BiddingServer/notice/loss\\?adzTag=886&winner=VUNGLE_BIDDER&price=500\\.0\\d")));
    }

    @Test
    public void noAnswerEmptyBodyOrBadJsonGiveNoBids() throws Exception {
        // With the server stopped the request fails, so the result comes back with no entries.
        server.stop();
        auction().runRemoteAuction(AppInfoCache.getInstance().getBidS2SRootUrl(), null, results::add, 5000, 2);
        await(results, 1);
        assertFalse(results.get(0).entries().iterator().hasNext());

        RemoteBidder.Builder config = new RemoteBidder.Builder();
        // buildResult turns a null response, an empty body or unparsable JSON into an empty bid
        // list rather than throwing.
        assertTrue(RemoteBidsBuilder.buildResult(config, null, 0).getBids().isEmpty());
        assertTrue(RemoteBidsBuilder.buildResult(config, new HttpResponse(200, "", "u"), 0).getBids().isEmpty());
        assertTrue(RemoteBidsBuilder.buildResult(config, new HttpResponse(200, "{not json", "u"), 0).getBids().isEmpty());
    }
}
