/*
 * Tests MintegralAdapter for readiness, bidding against the floor, win and loss notices sent
 * through BidResponsed, and the load, show, click and close events of ad types 0, 1 and 4.
 * adapter() configures the adapter with platform id 128 and records its callbacks into events.
 * Notices are read from the static BidResponsed.lastNotice, so tests reset it to null before the
 * step whose notice they check.
 */
package com.facebook.bidding.mintegral;

import static ads.bid.BidTestSupport.bid;
import static ads.bid.BidTestSupport.configured;
import static ads.bid.BidTestSupport.idle;
import static ads.bid.BidTestSupport.platform;
import static ads.bid.BidTestSupport.recorder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.bidding.model.BidCollection;
import com.facebook.bidding.model.PricedBid;
import com.facebook.biddingkit.bidders.BiddingBidder;
import com.facebook.biddingkit.gen.Bid;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.MBStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MintegralAdapterTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    private MintegralAdapter adapter(String ids, int adzType, String floor) {
        return configured(new MintegralAdapter(activity), "slot", platform(128, ids, floor, adzType), recorder(events));
    }

    @Test
    public void readyOnlyWithThreeIdsAndSdkUp() {
        MintegralAdapter ready = adapter("mready,key,unit", 1, "0");
        // Two ids are not enough: the adapter needs three comma-separated ids.
        MintegralAdapter twoIds = adapter("mready,key", 1, "0");
        assertFalse(ready.isCheck());
        // The three-id adapter is not ready until the main looper drains, so the SDK start is
        // finished on the looper.
        idle();
        assertTrue(ready.isCheck());
        assertFalse(twoIds.isCheck());
    }

    @Test
    public void bidderBidsControllerPriceAgainstFloor() throws Exception {
        Bid above = bid((BiddingBidder) adapter("mapp,key,unit", 1, "0.001").createAuctionBidder(), "a1");
        // The bid price is 120, and a floor of 0.001 leaves the bid above it.
        assertEquals(120.0, above.getPrice(), 1e-9);
        assertTrue(above.isHigherFloorPirce());

        // The same price against a floor of 0.002 is reported as below it.
        Bid below = bid((BiddingBidder) adapter("mapp,key,unit", 1, "0.002").createAuctionBidder(), "a2");
        assertEquals(120.0, below.getPrice(), 1e-9);
        assertFalse(below.isHigherFloorPirce());
    }

    @Test
    public void noticesReachSdk() throws Exception {
        BiddingBidder bidder = (BiddingBidder) adapter("mapp,key,unit", 4, "0.002").createAuctionBidder();
        Bid bid = bid(bidder, "a1");

        // Winning the display round with its own priced bid sends "win".
        bidder.notifyDisplayWinner("slot", new PricedBid(bid, bid.getPrice(), bid.getBidderName()), "a1");
        assertEquals("win", BidResponsed.lastNotice);
        // Losing to another bidder's priced bid sends "loss 102".
        bidder.notifyDisplayWinner("slot", new PricedBid(null, 300, "OTHER_BIDDER"), "a1");
        assertEquals("loss 102", BidResponsed.lastNotice);

        BidResponsed.lastNotice = null;
        // After a reset, a round whose winning collection does not contain this bidder still sends
        // a loss notice.
        bidder.notifyBidderWinner("slot", new BidCollection(), "a1");
        assertEquals("loss 102", BidResponsed.lastNotice);
    }

    @Test
    public void laterRoundWithoutPricedBidSendsNoNoticeForEarlierBid() throws Exception {
        BiddingBidder bidder = (BiddingBidder) adapter("mapp,key,unit", 4, "0").createAuctionBidder();
        bid(bidder, "a1");
        // An empty price property makes the second bid come back null.
        System.setProperty(MBStandIn.PRICE_PROPERTY, "");
        try {
            assertNull(bid(bidder, "a2"));
        } finally {
            // Clearing in finally restores the default price for later tests even when the
            // assertion fails.
            System.clearProperty(MBStandIn.PRICE_PROPERTY);
        }
        BidResponsed.lastNotice = null;
        bidder.notifyDisplayWinner("slot", new PricedBid(null, 300, "OTHER_BIDDER"), "a2");
        // A round lost after a null bid sends no notice, not even one for the earlier bid a1.
        assertNull(BidResponsed.lastNotice);
    }

    @Test
    public void adsLoadFromBidShowClickAndClose() throws Exception {
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        for (int type : new int[]{0, 1, 4}) {
            events.clear();
            MintegralAdapter adapter = adapter("mapp,key,unit", type, "0");
            adapter.setRootView(container);
            adapter.loadAd(bid((BiddingBidder) adapter.createAuctionBidder(), "t" + type));
            idle();
            adapter.showAd();
            idle();
            View close = activity.findViewById(android.R.id.closeButton);
            // A banner (type 0) is the container's first child; full-screen types are found
            // through their close button's parent.
            View ad = type == 0 ? container.getChildAt(0) : (View) close.getParent();
            ad.performClick();
            idle();
            if (type != 0) {
                close.performClick();
                idle();
            }
            // Expected sequence: request, loaded and show; for a rewarded video (type 4) completed
            // and rewarded next; then click; and closed for full-screen types only.
            List<String> expected = new ArrayList<>(Arrays.asList("onAdRequest", "onAdLoaded", "onAdShow"));
            if (type == 4) {
                expected.addAll(Arrays.asList("onAdCompleted", "onAdRewarded"));
            }
            expected.add("onAdClick");
            if (type != 0) {
                expected.add("onAdClosed");
            }
            assertEquals("ad type " + type, expected, events);
        }
    }
}
