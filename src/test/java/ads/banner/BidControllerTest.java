/*
 * Runs BidController auctions against a stub bid server whose per-platform prices come from system
 * properties, and records every AdListener2 call on the controller as its method name plus the
 * first argument. The helper round() starts an auction and waits until a new onAdBidPrice event
 * arrives, so its platform id shows which bidder won, or 0 when none did. The tests then check
 * isBidWon against waterfall prices, the win and loss figures in getWinPriceMap, the loss notices
 * sent to the server, load timeouts, and the round that closing a shown ad starts. The server and
 * the price properties are set before each test and cleared after it.
 */
package ads.banner;

import static ads.bid.BidTestSupport.await;
import static ads.bid.BidTestSupport.platform;
import static ads.bid.BidTestSupport.reports;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import ads.bid.config.AdzConfig;
import ads.bid.config.BidConfig;

import com.facebook.ads.controller.AdListener2;
import com.vungle.warren.Vungle;
import com.weltaria.stubs.BidServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class BidControllerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();
    private final BidServer server = new BidServer();
    private AdzConfig config;

    @Before
    public void startServer() throws Exception {
        // Default stub prices for platforms 886 and 789; a test may raise them, and stopServer
        // clears them.
        System.setProperty("stub.bidserver.price.886", "3.0");
        System.setProperty("stub.bidserver.price.789", "2.0");
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("stub.bidserver.price.886");
        System.clearProperty("stub.bidserver.price.789");
    }

    private BidController controller(BidConfig... platforms) {
        config = new AdzConfig();
        // The slot and its platforms use the same adzType, 1.
        config.adzType = 1;
        config.adzCode = "slot";
        config.bidTimeOut = 3;
        config.bidPlatVirIds.addAll(List.of(platforms));
        BidController controller = new BidController(activity);
        controller.setAdType("Interstitial");
        // A dynamic proxy stands in for the host listener; appending args[0] is how onAdBidPrice
        // records the winning platform id.
        controller.setBidAdListener((AdListener2) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AdListener2.class}, (proxy, method, args) -> {
                    events.add(method.getName() + (args == null ? "" : ":" + args[0]));
                    return null;
                }));
        controller.setBidConifig(config);
        return controller;
    }

    /** Starts a round (the first waits 5 s) and waits until its price is reported. */
    private void round(BidController controller) throws InterruptedException {
        // No earlier price means this is the first round, which needs 5 s of main-looper time
        // before it starts.
        int priced = prices().size();
        controller.startGitBid();
        if (priced == 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        // Waits for a new price event rather than for a given value, since a round with no bid
        // still reports one as 0.
        await(() -> prices().size() != priced);
    }

    private List<String> prices() {
        return events.stream().filter(e -> e.startsWith("onAdBidPrice")).collect(Collectors.toList());
    }

    @Test
    public void roundAmongC2SS2SAndBksPicksTheHighestBidAtOrAboveItsFloorAndATieGoesToTheBid() throws Exception {
        ShadowLog.clear();
        BidController controller = controller(platform(818, "app,zone", "0.001", 1),
                platform(886, "pub,space", "0.01", 1), platform(789, "sdkkey,placement", "0.001", 1));
        round(controller);

        // Smaato's 3.00 is under its floor of 10.00; Tapjoy's 2.00 beats HyBid's 1.50.
        assertEquals(List.of("onAdBidPrice:789"), prices());
        // Three bid_success reports, one for each platform that bid.
        assertTrue(controller.isSuccessBid());
        assertEquals(3, reports("bid_success").size());
        assertEquals(List.of("report bid_win adzCode slot platId 789 "), reports("bid_win"));

        // A waterfall price of 0.002 equals the bid's price, and the tie counts as a bid win.
        assertTrue(controller.isBidWon(0.002, 5, false));
        // Prices are formatted with eight decimals.
        assertEquals("0.00200000", controller.getWinPriceMap().get("winPrice"));
        assertEquals("0.00200000", controller.getWinPriceMap().get("losePrice"));
        assertEquals("5", controller.getWinPriceMap().get("losePlat"));
    }

    @Test
    public void aWaterfallWinIsReportedToTheAuctionsOnce() throws Exception {
        BidController controller = controller(platform(886, "pub,space", "0.001", 1));
        round(controller);
        assertEquals(List.of("onAdBidPrice:886"), prices());

        // The waterfall's 0.01 beats the bid's 0.003, so the map holds the waterfall as winner and
        // 886 as the loser.
        assertFalse(controller.isBidWon(0.01, 5, true));
        assertEquals("0.01000000", controller.getWinPriceMap().get("winPrice"));
        assertEquals("0.00300000", controller.getWinPriceMap().get("losePrice"));
        assertEquals("886", controller.getWinPriceMap().get("losePlat"));
        controller.notifyBeforeWinner();
        // The second call must send nothing: await below waits up to 5 s for a second notice, and
        // the assert then expects only one.
        controller.notifyBeforeWinner();
        await(server.notices, 2);
        assertEquals(List.of("/BiddingServer/notice/loss?adzTag=886&winner=waterfall&price=10.00"), server.notices);
    }

    @Test
    public void noBidReportsPlatformZeroThenTheBidTimesOutAndALateLoadFails() throws Exception {
        // With floor 0.01, the stub's 3.0 brings no bid, so the price is reported for platform 0.
        BidController controller = controller(platform(886, "pub,space", "0.01", 1));
        round(controller);
        assertEquals(List.of("onAdBidPrice:0"), prices());
        // Passes the 3 s bid timeout; a bid that timed out loses to any waterfall price, and
        // winPrice is "0".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(controller.isBidWon(0.001, 5, false));
        assertEquals("0", controller.getWinPriceMap().get("winPrice"));

        // A price high enough for the next round to bring a bid.
        System.setProperty("stub.bidserver.price.886", "30.0");
        round(controller);
        controller.setLoadOutTime(1000);
        // The SDK starts the load and never answers: after the load time the bid has failed.
        controller.getBidAdapter().adapterBidAdListener.onAdRequest();
        // One second reaches the 1000 ms load time, so the load fails before onAdLoaded arrives
        // and that late call is not passed on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.getBidAdapter().adapterBidAdListener.onAdLoaded();
        assertEquals(List.of("onAdRequest", "onAdLoadFailed"),
                events.stream().filter(e -> e.startsWith("onAdLoad") || e.equals("onAdRequest")).collect(Collectors.toList()));
    }

    @Test
    public void closingAShownBidStartsTheNextRoundWhichLeavesOutAnS2SAdapterNotPreparedInTime() throws Exception {
        // Platform 859 is given its own placement for this test.
        BidController controller = controller(platform(859, "app,placement_round", "0.001", 1));
        round(controller);
        assertEquals(List.of("onAdBidPrice:859"), prices());
        // Loads and shows the won bid, idling so each step completes before the next one.
        controller.loadBid();
        shadowOf(Looper.getMainLooper()).idle();
        controller.showBid();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.isBidShow());

        // The next round must prepare at once: the new ad is cached only after the close.
        config.bidTimeOut = 0;
        // Closing the shown ad starts a second auction at once, as the count of onAdBidAuction
        // events shows.
        Vungle.closeShownAd();
        assertEquals(2, events.stream().filter(e -> e.equals("onAdBidAuction")).count());
        shadowOf(Looper.getMainLooper()).idle();
        // Real time for the round's background work to finish before the looper is idled again.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // The second round has no bid, because the adapter was not prepared within the zero
        // timeout.
        assertEquals(List.of("onAdBidPrice:859", "onAdBidPrice:0"), prices());
    }
}
