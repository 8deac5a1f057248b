/*
 * Robolectric tests for HybidAdapter, built through BidTestSupport with platform id 818 and floor
 * 0.002. They check readiness from the ids, the prices of the C2S bidders the adapter creates, and
 * the listener calls for banner, interstitial and rewarded video. The last built config is kept in
 * a field, so a test can change the ids after the adapter exists and see its next bidder fail.
 */
package com.facebook.mediation.bidding.hybid;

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
import android.widget.FrameLayout;

import ads.bid.BidTestSupport;
import ads.bid.config.BidConfig;

import com.facebook.JA.amazon.AmazonBidder;
import com.facebook.biddingkit.bidders.AuctionBidder;
import com.facebook.biddingkit.gen.Bid;

import net.pubnative.lite.sdk.interstitial.HyBidInterstitialAd;
import net.pubnative.lite.sdk.rewarded.HyBidRewardedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HybidAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();
    /**
     * Config of the most recent adapter() call; changing adIdVals here changes what that adapter's
     * later bidders load.
     */
    private BidConfig bidConfig;

    /** The adapter as BidController builds it; the listener records the names of its calls. */
    private HybidAdapter adapter(int adzType, String adIdVals) {
        // adIdVals is the comma-separated app id followed by the zone id.
        bidConfig = platform(818, adIdVals, "0.002", adzType);
        return configured(new HybidAdapter(activity), "slot", bidConfig, recorder(events));
    }

    private static Bid bid(AuctionBidder bidder) throws Exception {
        // Runs one auction under the id auction-1 and returns the bidder's bid, or null when it
        // bids nothing.
        return BidTestSupport.bid(bidder, "auction-1");
    }

    @Test
    public void readyOnlyWithAppAndZoneIds() {
        // Both the app id and the zone id make it ready; a missing zone leaves it not ready.
        assertTrue(adapter(1, "app,zone").isCheck());
        assertFalse(adapter(1, "app").isCheck());
        // No app id: the SDK does not come up.
        assertFalse(adapter(1, ",zone").isCheck());
    }

    @Test
    public void c2sBiddersBidThePreloadPriceInCentsWithTheFloor() throws Exception {
        HybidAdapter adapter = adapter(1, "app,zone");
        Bid bid = bid(adapter.createAuctionBidder());
        // The stand-in prices at 1.5 CPM: 1500 points, 150 cents; the floor 0.002 reads as 200.
        assertEquals("HYBID_BIDDER", bid.getBidderName());
        assertEquals(150, bid.getPrice(), 0.001);
        assertEquals(818, bid.getPlatId());
        // 150 is below the floor of 200, so the bid is marked as not above the floor.
        assertFalse(bid.isHigherFloorPirce());

        // An Amazon bidder wrapping the same adapter bids the same preloaded price against its own
        // 0.001 floor.
        Bid amazon = bid(new AmazonBidder.AmazonBidBuilder(activity, "zone", 1, adapter)
                .setPrice("0.001").setPlatId(818).build());
        assertEquals("AMAZON_BIDDER", amazon.getBidderName());
        assertEquals(150, amazon.getPrice(), 0.001);
        // That floor reads as 100 on the same scale, and 150 clears it.
        assertTrue(amazon.isHigherFloorPirce());

        // A later load that fails (no zone) bids nothing, and does not wait out the timeout.
        bidConfig.adIdVals = "app,,x";
        long start = System.currentTimeMillis();
        assertNull(bid(adapter.createAuctionBidder()));
        // The five-second bound shows that a failed load ends the bid at once instead of waiting
        // for the auction to time out.
        assertTrue(System.currentTimeMillis() - start < 5000);
    }

    @Test
    public void bannerShowsInItsContainerAndIsClicked() throws Exception {
        HybidAdapter adapter = adapter(0, "app,zone");
        // The preloaded bid is handed to loadAd; the banner must be loaded before showAd can
        // attach it.
        adapter.loadAd(bid(adapter.createAuctionBidder()));
        FrameLayout container = new FrameLayout(activity);
        // The root view must be set before showAd, which puts the banner in as child 0 of this
        // container.
        adapter.setRootView(container);
        adapter.showAd();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the attached view reaches the listener as onAdClick.
        container.getChildAt(0).performClick();
        assertEquals(Arrays.asList("onAdRequest", "onAdLoaded", "onAdShow", "onAdClick"), events);
    }

    @Test
    public void bannerWhosePreloadFailedReportsTheLoadFailed() throws Exception {
        HybidAdapter adapter = adapter(0, "app,,x");
        assertNull(bid(adapter.createAuctionBidder()));
        // loadAd with no bid still reports onAdRequest and then onAdLoadFailed, since the preload
        // gave nothing to load.
        adapter.loadAd(null);
        assertEquals(Arrays.asList("onAdRequest", "onAdLoadFailed"), events);
    }

    @Test
    public void interstitialAndVideoShowAreClickedAndClose() throws Exception {
        HybidAdapter interstitial = adapter(1, "app,zone");
        interstitial.loadAd(bid(interstitial.createAuctionBidder()));
        interstitial.showAd();
        shadowOf(Looper.getMainLooper()).idle();
        // These static calls act on the interstitial currently shown.
        HyBidInterstitialAd.clickShownAd();
        HyBidInterstitialAd.closeShownAd();
        assertEquals(Arrays.asList("onAdRequest", "onAdLoaded", "onAdShow", "onAdClick", "onAdClosed"), events);

        events.clear();
        HybidAdapter video = adapter(4, "app,zone");
        video.loadAd(bid(video.createAuctionBidder()));
        video.showAd();
        shadowOf(Looper.getMainLooper()).idle();
        HyBidRewardedAd.clickShownAd();
        HyBidRewardedAd.closeShownAd();
        // The rewarded video reports completion and then reward after the click and before the
        // close.
        assertEquals(Arrays.asList("onAdRequest", "onAdLoaded", "onAdShow", "onAdClick",
                "onAdCompleted", "onAdRewarded", "onAdClosed"), events);
    }
}
