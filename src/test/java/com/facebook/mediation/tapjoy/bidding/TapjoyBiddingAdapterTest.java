/*
 * Robolectric tests for TapjoyBiddingAdapter on platform 789. They check readiness after the SDK
 * connects, the fields its BKS bidder writes into the request, and a full load, show, click and
 * close cycle with a bid from the local BidServer. idle() must run after each adapter is built,
 * because readiness and the user token depend on the SDK's connect callback.
 */
package com.facebook.mediation.tapjoy.bidding;

import static ads.bid.BidTestSupport.configured;
import static ads.bid.BidTestSupport.idle;
import static ads.bid.BidTestSupport.platform;
import static ads.bid.BidTestSupport.recorder;
import static ads.bid.BidTestSupport.remoteBid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.facebook.JA.ZsVpn.AppInfoCache;
import com.facebook.JA.bks.BksBidder;
import com.facebook.biddingkit.bksbean.BksBidderNameBean;
import com.facebook.biddingkit.bksbean.BksRequestBean;
import com.facebook.biddingkit.bidders.BksBiddingBidder;
import com.facebook.biddingkit.gen.Bid;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;
import com.weltaria.stubs.BidServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TapjoyBiddingAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    /** The adapter as BidController builds it; the listener records the names of its calls. */
    private TapjoyBiddingAdapter adapter(int adzType, String adIdVals) {
        // adIdVals is the SDK key followed by the placement name; the floor is 0.001.
        return configured(new TapjoyBiddingAdapter(activity), "slot", platform(789, adIdVals, "0.001", adzType), recorder(events));
    }

    @Test
    public void readyOnlyWithBothIdsAndTheTokenOfTheConnectedSdk() {
        TapjoyBiddingAdapter adapter = adapter(1, "sdkkey,placement");
        // Right after it is built the SDK has not connected, so the adapter is not ready yet.
        assertFalse(adapter.isCheck());
        idle();
        assertTrue(adapter.isCheck());
        TapjoyBiddingAdapter noPlacement = adapter(1, "sdkkey");
        TapjoyBiddingAdapter noKey = adapter(1, ",placement");
        idle();
        // With either id missing the adapter stays not ready, even after connecting.
        assertFalse(noPlacement.isCheck());
        assertFalse(noKey.isCheck());
    }

    @Test
    public void bksBidderCarriesTokenFormatAdzTagAndFloor() {
        TapjoyBiddingAdapter adapter = adapter(1, "sdkkey,placement");
        // Lets the SDK connect, so a user token exists before the request is filled.
        idle();
        BksBiddingBidder bidder = (BksBiddingBidder) adapter.createAuctionBidder();
        BksRequestBean request = new BksRequestBean();
        bidder.populateBidRequest("request", request);
        BksBidderNameBean entry = request.getBidder_data().get(0);
        assertEquals("tapjoy", entry.getPlatName());
        JsonObject json = new Gson().toJsonTree(entry.getBksBidderBean()).getAsJsonObject();
        assertEquals("789", json.get("adzTag").getAsString());
        JsonObject app = json.getAsJsonObject("app").getAsJsonObject("ext");
        // The token sent is the SDK's current user token, placed under app.ext together with the
        // placement name.
        assertEquals(Tapjoy.getUserToken(), app.get("token").getAsString());
        assertEquals("placement", app.get("placement_name").getAsString());
        JsonObject video = json.getAsJsonArray("imp").get(0).getAsJsonObject().getAsJsonObject("video").getAsJsonObject("ext");
        // adzType 1 gives a video ext that is not rewarded and is skippable.
        assertFalse(video.get("rewarded").getAsBoolean());
        assertTrue(video.get("isSkippable").getAsBoolean());
        BksBidder.AuctionContext context = new BksBidder.AuctionContext();
        bidder.addFloorPrice(context);
        // The floor is stored under the platform id as the configured string.
        assertEquals("0.001", context.getFingerprints().get("789"));
    }

    @Test
    public void interstitialAndVideoLoadTheBksPayloadShowAreClickedAndClose() throws Exception {
        // One server serves both ad types; the finally block stops it even when an assertion
        // fails.
        BidServer server = new BidServer();
        server.start();
        try {
            for (int adzType : new int[]{1, 4}) {
                events.clear();
                TapjoyBiddingAdapter adapter = adapter(adzType, "sdkkey,placement");
                idle();
                // The bid is fetched over BKS with the token bkstest.
                Bid bid = remoteBid(adapter, "bkstest", AppInfoCache.getInstance().getBidBKSRootUrl());
                assertEquals(789, bid.getPlatId());

                adapter.loadAd(bid);
                idle();
                adapter.showAd();
                idle();
                // These static helpers click and then close the placement currently shown.
                TJPlacement.clickShownAd();
                TJPlacement.closeShownAd();
                List<String> played = new ArrayList<>(Arrays.asList("onAdRequest", "onAdLoaded", "onAdShow", "onAdClick"));
                // Type 4 adds completion and reward before the close; type 1 only closes.
                played.addAll(adzType == 4 ? Arrays.asList("onAdCompleted", "onAdRewarded", "onAdClosed") : Arrays.asList("onAdClosed"));
                assertEquals(played, events);
            }
        } finally {
            server.stop();
        }
    }
}
