/*
 * Robolectric tests for SmaatoBidAdapter that win a bid from the local BidServer in an S2S
 * auction, load it, and check what it shows and which tracking notices reach the server. A system
 * property chooses the creative the server returns for platform 886, and the server's notices list
 * holds the paths of the notices it received. Tracker requests go through Volley's shared queue,
 * so tests send one final marker request and wait for it before reading the notices.
 */
package com.facebook.mediation.bidding.smaato;

import static ads.bid.BidTestSupport.await;
import static ads.bid.BidTestSupport.configured;
import static ads.bid.BidTestSupport.platform;
import static ads.bid.BidTestSupport.recorder;
import static ads.bid.BidTestSupport.remoteBid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ads.bid.BidAdapter;

import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.facebook.JA.ZsVpn.AppInfoCache;
import com.facebook.biddingkit.gen.Bid;
import com.weltaria.stubs.BidServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmaatoBidAdapterTest {

    /**
     * A new server per test instance, started in setUp and stopped in tearDown.
     */
    private final BidServer server = new BidServer();
    private final List<String> events = new ArrayList<>();
    /**
     * The S2S root URL from the app config; the landing URL asserted below starts with it.
     */
    private final String root = AppInfoCache.getInstance().getBidS2SRootUrl();
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() throws Exception {
        server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
    }

    @After
    public void tearDown() {
        server.stop();
        // System properties outlive the test instance, so clearing the creative choice keeps one
        // test's setting out of the next.
        System.clearProperty("stub.bidserver.creative.886");
    }

    private SmaatoBidAdapter adapter(String adIdVals) {
        // Banner slot banner_1 on platform 886 with floor 0.001; adIdVals is the publisher id
        // followed by the ad space id.
        return configured(new SmaatoBidAdapter(activity), "banner_1", platform(886, adIdVals, "0.001", 0), recorder(events));
    }

    /** The adapter's bid as the S2S auction brings it from the bid server, loaded. */
    private SmaatoBidAdapter loaded(String creative) throws Exception {
        // Set before the auction runs, so the answer carries the chosen creative.
        System.setProperty("stub.bidserver.creative.886", creative);
        SmaatoBidAdapter adapter = adapter("pub,space");
        Bid bid = remoteBid(adapter, "s2stest", root);
        assertEquals(886, bid.getPlatId());
        adapter.loadAd(bid);
        // The load may finish later, so this waits for two recorded events: onAdRequest, then
        // onAdLoaded or onAdLoadFailed.
        await(events, 2);
        return adapter;
    }

    /** Waits until the request queue has sent all that came before. */
    private void drainVolley() throws Exception {
        List<String> done = new ArrayList<>();
        // Both success and error add an entry, so a failing marker still ends the wait.
        VolleySingleton.getInstance(activity).addToRequestQueue(new StringRequest(root + "/BiddingServer/notice/end",
                done::add, error -> done.add("error")));
        await(done, 1);
        // The marker's own notice is the last one the server logged; removing it leaves only the
        // tracker notices for the assertions.
        server.notices.remove(server.notices.size() - 1);
    }

    @Test
    public void isReadyWithItsTwoIdsAndPreparesAtOnce() {
        SmaatoBidAdapter adapter = adapter("pub,space");
        assertTrue(adapter.isCheck());
        List<String> prepared = new ArrayList<>();
        // prepareAuction calls back before it returns, so the entry is there without waiting.
        adapter.prepareAuction(() -> prepared.add("ok"));
        assertEquals(1, prepared.size());
        assertEquals(BidAdapter.STATE_PREPARE_SUCCESS, adapter.getPrepareState());
        // A missing or empty space id leaves the adapter not ready.
        assertFalse(adapter("pub").isCheck());
        assertFalse(adapter("pub,").isCheck());
    }

    @Test
    public void imageBidLoadsItsPictureShowsAndFiresTrackersOnce() throws Exception {
        SmaatoBidAdapter adapter = loaded("image");
        assertEquals(Arrays.asList("onAdRequest", "onAdLoaded"), events);
        adapter.setRootView(container);
        adapter.showAd();
        ImageView image = (ImageView) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        // A drawable width of 320 shows that the picture from the bid was loaded into the view.
        assertEquals(320, image.getDrawable().getIntrinsicWidth());
        image.performClick();
        // Two clicks give two onAdClick calls but only one click notice, as the notices assertion
        // below checks.
        image.performClick();
        drainVolley();

        assertEquals(Arrays.asList("onAdRequest", "onAdLoaded", "onAdShow", "onAdClick", "onAdClick"), events);
        // The click opens the landing URL in an ACTION_VIEW intent.
        Intent cta = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, cta.getAction());
        assertEquals(root + "/BiddingServer/landing?adzTag=886", cta.getDataString());
        assertEquals(Arrays.asList("/BiddingServer/notice/imp?adzTag=886", "/BiddingServer/notice/click?adzTag=886"),
                server.notices);
    }

    @Test
    public void htmlBidLoadsIntoTheWebView() throws Exception {
        SmaatoBidAdapter adapter = loaded("html");
        assertEquals(Arrays.asList("onAdRequest", "onAdLoaded"), events);
        adapter.setRootView(container);
        adapter.showAd();
        WebView web = (WebView) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        // The bid's HTML markup is loaded, with a base URL, into the WebView inside the ad
        // container.
        assertEquals("<html><body>Ad 886</body></html>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        drainVolley();
        // Nothing is clicked, so only the impression notice is sent.
        assertEquals(Arrays.asList("/BiddingServer/notice/imp?adzTag=886"), server.notices);
    }

    @Test
    public void bidWithoutMediaOrWithoutPictureUrlFailsTheLoad() throws Exception {
        // loaded() asserts only the bid's platform id, so it serves for failing creatives too;
        // "none" gives a bid with no media.
        loaded("none");
        assertEquals(Arrays.asList("onAdRequest", "onAdLoadFailed"), events);
        events.clear();
        loaded("image-without-url");
        assertEquals(Arrays.asList("onAdRequest", "onAdLoadFailed"), events);
    }
}
