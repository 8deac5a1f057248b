/*
 * Tests ChartboostBidAdapter: bidding from a cached price, partner matching, the "Helium report"
 * log lines, and release on destroy. adapter() configures the adapter with platform id 872 and a
 * recorder whose callback sets the root view and shows the ad, so a load leads straight to a show.
 * System properties choose the price and partner the Helium classes report, and clearStandIn
 * removes them after each test. Report lines are read back from ShadowLog.
 */
package com.facebook.chartboost.adapter;

import static ads.bid.BidTestSupport.configured;
import static ads.bid.BidTestSupport.platform;
import static ads.bid.BidTestSupport.recorder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.RelativeLayout;

import ads.bid.BidAdapter;
import ads.bid.BidTestSupport;

import com.chartboost.heliumsdk.ad.HeliumFullscreenAd;
import com.facebook.ads.controller.AdListener2;
import com.facebook.biddingkit.gen.Bid;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ChartboostBidAdapterTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final RelativeLayout container = new RelativeLayout(activity);
    private final List<String> events = new ArrayList<>();

    @After
    public void clearStandIn() {
        // Both properties are global to the JVM, so leaving them set would change the price and
        // partner seen by later tests.
        System.clearProperty("stub.chartboost.price");
        System.clearProperty("stub.chartboost.partner");
    }

    /** As BidController builds it; a loaded ad is shown at once. */
    private BidAdapter adapter(int adzType, String floor) {
        BidAdapter adapter = new ChartboostBidAdapter(activity);
        return configured(adapter, "slot", platform(872, "app,signature,placement", floor, adzType),
                recorder(AdListener2.class, events, () -> {
                    adapter.setRootView(container);
                    adapter.showAd();
                }));
    }

    /** The local auction's call. */
    private Bid bid(BidAdapter adapter) throws Exception {
        // "auction" is the auction id passed through to the bid request.
        return BidTestSupport.bid(adapter.createAuctionBidder(), "auction");
    }

    private List<String> reports() {
        // Only log messages starting with "Helium report" are kept, in the order they were logged.
        return ShadowLog.getLogs().stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("Helium report")).collect(Collectors.toList());
    }

    @Test
    public void bidsTheCachedPriceWithItsFloorAndNothingAtPriceZero() throws Exception {
        // The stand-in caches at 1.5, reported as 150; floors read as value * 100000.
        Bid bid = bid(adapter(1, "0.0015"));
        assertEquals(150, bid.getPrice(), 0.001);
        assertEquals(872, bid.getPlatId());
        assertTrue(bid.isHigherFloorPirce());
        // A floor of 0.002, read as 200, is above the 150 price.
        assertFalse(bid(adapter(1, "0.002")).isHigherFloorPirce());

        System.setProperty("stub.chartboost.price", "0");
        // A cached price of 0 yields no bid at all.
        assertNull(bid(adapter(1, "0")));
    }

    @Test
    public void eachAdTypeLoadsShowsIsClickedAndClosesAndAMatchedPartnerIsReported() throws Exception {
        activity.setContentView(container);
        // Each partner pairs with the platform id at the same index: "mintegral" with 661 and
        // "google_admob" with 177.
        String[] partners = {"mintegral", "google_admob", "mintegral"};
        int[] platIds = {661, 177, 661};
        int[] adzTypes = {1, 4, 0};
        for (int i = 0; i < adzTypes.length; i++) {
            System.setProperty("stub.chartboost.partner", partners[i]);
            events.clear();
            ShadowLog.clear();
            BidAdapter adapter = adapter(adzTypes[i], "0");
            adapter.loadAd(bid(adapter));
            shadowOf(Looper.getMainLooper()).idle();
            if (adzTypes[i] == 0) {
                container.getChildAt(0).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                adapter.finish();
                assertEquals(0, container.getChildCount());
            } else {
                // Full-screen ads are clicked and closed through the currently showing
                // HeliumFullscreenAd.
                HeliumFullscreenAd.showing().click();
                HeliumFullscreenAd.showing().close();
                shadowOf(Looper.getMainLooper()).idle();
            }
            List<String> expected = new ArrayList<>(Arrays.asList("onAdRequest", "onAdLoaded", "onAdShow", "onAdClick", "onAdClosed"));
            if (adzTypes[i] == 4) {
                // For a rewarded video, completed and rewarded go at index 4, after click and
                // before closed; a banner reports no close.
                expected.addAll(4, Arrays.asList("onAdCompleted", "onAdRewarded"));
            } else if (adzTypes[i] == 0) {
                expected.remove("onAdClosed");
            }
            assertEquals(expected, events);
            assertEquals(platIds[i], adapter.getAdPlatId());
            // Each report carries the matched platform id and the ad type, for example "661_1" for
            // a mintegral interstitial.
            String key = platIds[i] + "_" + adzTypes[i];
            assertEquals(Arrays.asList("Helium report request " + key, "Helium report fill " + key,
                    "Helium report show " + key, "Helium report click " + key), reports());
        }

        // A partner without a platform here: no reports, and the platform id stays.
        System.setProperty("stub.chartboost.partner", "chartboost");
        ShadowLog.clear();
        BidAdapter adapter = adapter(1, "0");
        adapter.loadAd(bid(adapter));
        shadowOf(Looper.getMainLooper()).idle();
        // The "chartboost" partner matches no platform here, so the id stays 872 and no reports
        // are logged.
        assertEquals(872, adapter.getAdPlatId());
        assertTrue(reports().isEmpty());
    }

    @Test
    public void destroyReleasesTheCachedInterstitial() throws Exception {
        // This recorder does not show on load, so the ad is still cached when finish runs.
        BidAdapter adapter = configured(new ChartboostBidAdapter(activity), "slot",
                platform(872, "app,signature,placement", "0", 1), recorder(events));
        adapter.loadAd(bid(adapter));
        // finish releases the cached interstitial, so the showAd that follows reports no onAdShow.
        adapter.finish();
        adapter.showAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onAdRequest", "onAdLoaded"), events);
    }
}
