/*
 * Robolectric tests for InmobiBidAdapter on platform 738. They check readiness once the SDK has
 * started, the fetched-price bid against its floor, and the listener calls and view handling for
 * interstitial, rewarded, banner and native ads. The recorder's on-load hook shows each ad in the
 * shared container at once, and it notes whether a title TextView was already present. The last
 * test uses that note to check that the native ad is laid out before it reports loaded.
 */
package com.facebook.mediation.inmobi;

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
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ads.bid.BidAdapter;
import ads.bid.BidTestSupport;

import com.facebook.ads.controller.AdListener2;
import com.facebook.biddingkit.gen.Bid;
import com.inmobi.ads.InMobiInterstitial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InmobiBidAdapterTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Shared by every adapter a test builds; the on-load hook attaches each loaded ad here, and
     * finish() must empty it again.
     */
    private final RelativeLayout container = new RelativeLayout(activity);
    private final List<String> events = new ArrayList<>();
    /**
     * Set by the on-load hook, so the last load wins; in the combined test that last load is the
     * native ad.
     */
    private boolean titleShownWhenLoaded;

    /** As BidController builds it; a loaded ad is shown at once. */
    private BidAdapter adapter(int adzType, String ids, String floor) {
        // Declared before configured() so the hook lambda can capture it; the hook runs only after
        // a load.
        BidAdapter adapter = new InmobiBidAdapter(activity);
        // ids is the account id followed by the placement id; floor goes in as the platform's
        // floor string.
        return configured(adapter, "slot", platform(738, ids, floor, adzType), recorder(AdListener2.class, events, () -> {
            adapter.setRootView(container);
            adapter.showAd();
            // Checked right after showAd, so it records whether the ad's view tree already held
            // text when the load was reported.
            titleShownWhenLoaded = findText(container) != null;
        }));
    }

    /** The local auction's call. */
    private Bid bid(BidAdapter adapter) throws Exception {
        return BidTestSupport.bid(adapter.createAuctionBidder(), "auction");
    }

    /**
     * Depth-first search that returns the first TextView, the view itself if it is one, or null
     * when none is found.
     */
    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        // The instanceof check in the loop condition ends the loop at once for a view that is not
        // a group.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void readyOnlyWithItsIdsAndTheSdkUp() {
        BidAdapter adapter = adapter(0, "account,123", "0");
        // The adapter is not ready until the SDK's start callback runs on the main looper.
        assertFalse(adapter.isCheck());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adapter.isCheck());

        BidAdapter noPlacement = adapter(0, "account", "0");
        BidAdapter noAccount = adapter(0, ",123", "0");
        shadowOf(Looper.getMainLooper()).idle();
        // Idling does not make it ready when an id is missing.
        assertFalse(noPlacement.isCheck());
        assertFalse(noAccount.isCheck());
    }

    @Test
    public void bidsTheFetchedPriceWithItsFloorAndNothingWhenTheFetchFails() throws Exception {
        // The stand-in fetches at 1.5, reported as 150; floors read as value * 100000.
        Bid bid = bid(adapter(1, "account,123", "0.0015"));
        assertEquals(150, bid.getPrice(), 0.001);
        assertEquals(738, bid.getPlatId());
        // 0.0015 reads as 150, equal to the price, and that still counts as reaching the floor.
        assertTrue(bid.isHigherFloorPirce());
        // 0.002 reads as 200, above the 150 price, so the flag is false.
        assertFalse(bid(adapter(1, "account,123", "0.002")).isHigherFloorPirce());

        // Placement id 0 makes the fetch fail, so no bid comes back.
        assertNull(bid(adapter(1, "account,0", "0")));
    }

    @Test
    public void eachAdTypeLoadsShowsIsClickedAndCloses() throws Exception {
        activity.setContentView(container);
        List<String> fullScreen = Arrays.asList("onAdRequest", "onAdLoaded", "onAdShow", "onAdClick", "onAdClosed");
        for (int adzType : new int[]{1, 4}) {
            events.clear();
            BidAdapter adapter = adapter(adzType, "account,123", "0");
            adapter.loadAd(bid(adapter));
            shadowOf(Looper.getMainLooper()).idle();
            // showing() returns the interstitial on screen; rewarded type 4 goes through the same
            // class.
            InMobiInterstitial.showing().click();
            InMobiInterstitial.showing().close();
            shadowOf(Looper.getMainLooper()).idle();
            List<String> expected = new ArrayList<>(fullScreen);
            if (adzType == 4) {
                // For type 4, completion and reward are inserted at index 4, after the click and
                // before the close.
                expected.addAll(4, Arrays.asList("onAdCompleted", "onAdRewarded"));
            }
            assertEquals(expected, events);
        }

        // Banner and native: shown in the container, clicked there, removed by finish.
        for (int adzType : new int[]{0, 3}) {
            events.clear();
            BidAdapter adapter = adapter(adzType, "account,123", "0");
            adapter.loadAd(bid(adapter));
            shadowOf(Looper.getMainLooper()).idle();
            // The hook has already shown the ad, so child 0 is its view; finish() below clears it
            // before the next type.
            View ad = container.getChildAt(0);
            // The native ad's media, its primary view, takes the click.
            (adzType == 0 ? ad : ((ViewGroup) ((ViewGroup) ((ViewGroup) ad).getChildAt(0)).getChildAt(0)).getChildAt(0)).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList("onAdRequest", "onAdLoaded", "onAdShow", "onAdClick"), events);
            // finish() removes the ad view from the container, as the child count check confirms.
            adapter.finish();
            assertEquals(0, container.getChildCount());
        }
        // The native ad was laid out (title and all) before it reported loaded.
        assertTrue(titleShownWhenLoaded);
    }
}
