/*
 * Robolectric tests that drive VungleBidAdapter, alone or under a BannerController, against a
 * local BidServer. Each test configures an adapter for platform 859 and one ad type, and fetches
 * its bid through the S2S path. It then loads and shows that bid, and asserts the callback names
 * that the recorder appends to events, in order. Main-looper work is run explicitly with idle(),
 * so the asserts between those calls see the state before and after the queued callbacks.
 */
package com.facebook.vungle.bidding;

import static ads.bid.BidTestSupport.await;
import static ads.bid.BidTestSupport.configured;
import static ads.bid.BidTestSupport.idle;
import static ads.bid.BidTestSupport.platform;
import static ads.bid.BidTestSupport.recorder;
import static ads.bid.BidTestSupport.remoteBid;
import static ads.bid.BidTestSupport.reports;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import ads.banner.BannerController;
import ads.bid.BidAdapter;
import ads.bid.config.BannerAdConfig2;
import ads.core.listener.BannerAdListener2;

import com.facebook.JA.ZsVpn.AppInfoCache;
import com.facebook.biddingkit.bidbean.BidRequestBean;
import com.facebook.remotebid.RemoteBid;
import com.facebook.remotebid.RemoteBidder;
import com.facebook.biddingkit.bidders.S2SBiddingBidder;
import com.facebook.biddingkit.gen.Bid;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.vungle.warren.Vungle;
import com.weltaria.stubs.BidServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VungleBidAdapterTest {

    /**
     * Started before each test and stopped after it, so every test gets a fresh bid server.
     */
    private final BidServer server = new BidServer();
    /**
     * JUnit builds a new instance per test, so this list starts empty in each test; the loop in
     * the last test clears it by hand between ad types.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The ids string is "app,placement_" plus the type, and the floor is "0.001". For type 1 the
     * adz code is "adz_1", and the request test reads the token for "placement_1".
     */
    private VungleBidAdapter adapter(int adzType) {
        return configured(new VungleBidAdapter(activity), "adz_" + adzType,
                platform(859, "app,placement_" + adzType, "0.001", adzType), recorder(events));
    }

    /** The adapter's bid as the S2S auction brings it from the bid server. */
    private RemoteBid bid(BidAdapter adapter) throws Exception {
        // The bid must come back for platform 859, the id the adapter was configured with, before
        // it is cast to the remote-bid type that loadAd takes.
        Bid bid = remoteBid(adapter, "s2stest", AppInfoCache.getInstance().getBidS2SRootUrl());
        assertEquals(859, bid.getPlatId());
        return (RemoteBid) bid;
    }

    @Test
    public void prepareAnswersAtOnceWhenAnAdIsCachedElseOnTheAutoCacheCallback() throws Exception {
        VungleBidAdapter adapter = adapter(1);
        // The first prepareAuction must not answer synchronously. Its callback fires only after
        // idle() runs the queued work and the state is STATE_PREPARE_SUCCESS.
        assertTrue(adapter.isCheck());
        List<String> prepared = new ArrayList<>();
        adapter.prepareAuction(() -> prepared.add("cached"));
        assertEquals(0, prepared.size());
        idle();
        assertEquals(BidAdapter.STATE_PREPARE_SUCCESS, adapter.getPrepareState());
        // Once an ad is prepared, a second prepareAuction answers within the call itself, so the
        // list already holds both entries.
        adapter.prepareAuction(() -> prepared.add("at once"));
        assertEquals(Arrays.asList("cached", "at once"), prepared);

        adapter.loadAd(bid(adapter));
        adapter.showAd();
        idle();
        // While the shown ad is open, prepareAuction stays silent: the count is still 2. The
        // callback arrives only after the close and idle().
        adapter.prepareAuction(() -> prepared.add("after close"));
        assertEquals(2, prepared.size());
        Vungle.clickShownAd();
        Vungle.closeShownAd();
        idle();
        assertEquals(Arrays.asList("cached", "at once", "after close"), prepared);
        // The shared recorder must see exactly this sequence, with no duplicate or extra
        // callbacks.
        assertEquals(Arrays.asList("onAdRequest", "onAdLoaded", "onAdShow", "onAdClick", "onAdClosed"), events);
    }

    @Test
    public void aBannerSlotThatShowedAWonVungleBannerBidsAgainInItsNextRound() throws Exception {
        // Empties Robolectric's captured log first, so wins() counts only the reports made in this
        // test.
        ShadowLog.clear();
        BannerAdConfig2 config = new BannerAdConfig2();
        config.adzCode = "vungle_banner";
        config.bidTimeOut = 3;
        config.bidPlatVirIds.add(platform(859, "app,placement_banner", "0.001", 0));
        BannerController slot = new BannerController(config, activity, recorder(BannerAdListener2.class, events, () -> { }));
        slot.load();
        // Advances the main looper by 5 s, past the configured bidTimeOut of 3, so the first round
        // can finish before the win count is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        await(() -> wins() == 1);
        slot.show();
        idle();
        assertEquals(Arrays.asList("onReceiveAdSuccess", "onShowAd"), events);

        // The second load of the same slot must produce a second bid_win. Asserting exactly 2 also
        // rules out duplicate win reports.
        slot.load();
        await(() -> wins() == 2);
        assertEquals(2, wins());
        slot.close();
    }

    private static int wins() {
        // Counts only exact matches, including the trailing space. A report for another adz code
        // or platform does not count.
        return Collections.frequency(reports("bid_win"), "report bid_win adzCode vungle_banner platId 859 ");
    }

    @Test
    public void s2sBidderFillsTokenAdzTypeAndCodeAndTheFloorByPlatformId() {
        VungleBidAdapter adapter = adapter(1);
        idle();
        S2SBiddingBidder bidder = (S2SBiddingBidder) adapter.createAuctionBidder();
        BidRequestBean request = new BidRequestBean();
        // For adzType 1 and code "adz_1", the filled request must carry the token for
        // "placement_1" under impList key "7". It must also carry the platform id "859" as adzTag.
        bidder.populateBidRequest("request", request);
        JsonObject json = new Gson().toJsonTree(request).getAsJsonObject();
        assertEquals(1, json.get("adzType").getAsInt());
        assertEquals("adz_1", json.get("zkey").getAsString());
        JsonObject imp = json.getAsJsonObject("impList").getAsJsonArray("7").get(0).getAsJsonObject();
        assertEquals(Vungle.getAvailableBidTokens(activity, "placement_1", 0), imp.get("token").getAsString());
        assertEquals("859", imp.get("adzTag").getAsString());
        RemoteBidder.Builder builder = new RemoteBidder.Builder();
        // The floor price is keyed by the platform id as a string and holds the configured "0.001"
        // unchanged.
        bidder.addFloorPrice(builder);
        assertEquals("0.001", builder.getFloorPrices().get("859"));
    }

    @Test
    public void bannerSplashAndRewardedPlayTheBidAndReachTheListener() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        VungleBidAdapter banner = adapter(0);
        idle();
        // A type 0 adapter renders into this container, so the click goes to the first child view
        // the show added.
        banner.setRootView(container);
        banner.loadAd(bid(banner));
        banner.showAd();
        idle();
        container.getChildAt(0).performClick();
        assertEquals(Arrays.asList("onAdRequest", "onAdLoaded", "onAdShow", "onAdClick"), events);

        for (int adzType : new int[]{2, 3}) {
            events.clear();
            VungleBidAdapter adapter = adapter(adzType);
            idle();
            adapter.loadAd(bid(adapter));
            adapter.showAd();
            idle();
            Vungle.clickShownAd();
            Vungle.closeShownAd();
            List<String> played = new ArrayList<>(Arrays.asList("onAdRequest", "onAdLoaded", "onAdShow", "onAdClick"));
            // Type 3 must also report completion and reward, in that order, before onAdClosed.
            // Type 2 goes straight from the click to onAdClosed.
            played.addAll(adzType == 3 ? Arrays.asList("onAdCompleted", "onAdRewarded", "onAdClosed") : Arrays.asList("onAdClosed"));
            assertEquals(played, events);
        }
    }
}
