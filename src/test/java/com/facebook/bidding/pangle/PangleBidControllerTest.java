/*
 * Tests PangleBidController for readiness, bidding against the floor, win and loss notices read
 * from PAGStandInAd.lastNotice, and the event flow of ad types 0, 1, 2 and 4. adapter() configures
 * the controller with platform id 122 and records its callbacks into events. The event test loads
 * each type from a bid made by the controller's own auction bidder and then shows, clicks and
 * closes it.
 */
package com.facebook.bidding.pangle;

import static ads.bid.BidTestSupport.bid;
import static ads.bid.BidTestSupport.configured;
import static ads.bid.BidTestSupport.idle;
import static ads.bid.BidTestSupport.platform;
import static ads.bid.BidTestSupport.recorder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.api.PAGStandInAd;
import com.facebook.bidding.model.BidCollection;
import com.facebook.bidding.model.PricedBid;
import com.facebook.biddingkit.bidders.BiddingBidder;
import com.facebook.biddingkit.gen.Bid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PangleBidControllerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    private PangleBidController adapter(String ids, int adzType, String floor) {
        return configured(new PangleBidController(activity), "slot", platform(122, ids, floor, adzType), recorder(events));
    }

    @Test
    public void readyOnlyWithBothIdsAndSdkUp() {
        // Both ids must be present and non-empty; readiness holds at once, with no looper drain
        // needed.
        assertTrue(adapter("5001,900", 1, "0").isCheck());
        assertFalse(adapter("5001", 1, "0").isCheck());
        // An empty first id makes the controller not ready even though a second id is present.
        assertFalse(adapter(",900", 1, "0").isCheck());
    }

    @Test
    public void bidderBidsSdkPriceAgainstFloor() throws Exception {
        // The bid price is 150; a floor of 0.001 leaves it above the floor.
        Bid above = bid((BiddingBidder) adapter("5001,900", 1, "0.001").createAuctionBidder(), "a1");
        assertEquals(150.0, above.getPrice(), 1e-9);
        assertTrue(above.isHigherFloorPirce());

        // The same price against a floor of 0.002 is reported as below it.
        Bid below = bid((BiddingBidder) adapter("5001,900", 1, "0.002").createAuctionBidder(), "a2");
        assertEquals(150.0, below.getPrice(), 1e-9);
        assertFalse(below.isHigherFloorPirce());
    }

    @Test
    public void noticesTellSdkWinOrLoss() throws Exception {
        BiddingBidder bidder = (BiddingBidder) adapter("5001,900", 4, "0.002").createAuctionBidder();
        Bid bid = bid(bidder, "a1");

        bidder.notifyDisplayWinner("slot", new PricedBid(bid, bid.getPrice(), bid.getBidderName()), "a1");
        // Winning with its own bid sends "win 0.0"; losing to another bidder's bid of 300 sends
        // "loss 3.0".
        assertEquals("win 0.0", PAGStandInAd.lastNotice);
        bidder.notifyDisplayWinner("slot", new PricedBid(null, 300, "OTHER_BIDDER"), "a1");
        assertEquals("loss 3.0", PAGStandInAd.lastNotice);

        PAGStandInAd.lastNotice = null;
        // A round whose winning collection lacks this bidder sends a different loss notice, "loss
        // 2.0", than losing the display round.
        bidder.notifyBidderWinner("slot", new BidCollection(), "a1");
        assertEquals("loss 2.0", PAGStandInAd.lastNotice);
    }

    @Test
    public void eachAdTypeLoadsShowsClicksAndCloses() throws Exception {
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        // Type 2 is covered here as well as 0, 1 and 4, and each pass starts with a cleared events
        // list and a new controller.
        for (int type : new int[]{0, 1, 2, 4}) {
            events.clear();
            PangleBidController adapter = adapter("5001,900", type, "0");
            adapter.setRootView(container);
            adapter.loadAd(bid((BiddingBidder) adapter.createAuctionBidder(), "t" + type));
            idle();
            adapter.showAd();
            idle();
            View close = activity.findViewById(android.R.id.closeButton);
            // A banner is the container's first child; full-screen ads are the parent of their
            // close button.
            View ad = type == 0 ? container.getChildAt(0) : (View) close.getParent();
            ad.performClick();
            idle();
            if (type != 0) {
                close.performClick();
                idle();
            }
            List<String> expected = new ArrayList<>(Arrays.asList("onAdRequest", "onAdLoaded", "onAdShow"));
            // Only the rewarded video adds completed and rewarded, between show and click; closed
            // follows click for all but the banner.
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
