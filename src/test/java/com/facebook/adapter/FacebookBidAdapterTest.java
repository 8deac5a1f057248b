/*
 * Tests FacebookBidAdapter across its ad types under Robolectric. Each test builds the adapter
 * through adapter(), which configures it for slot "fb_slot" with a given ad type, platform id and
 * id string, records every listener callback name into events, and attaches it to a BannerView
 * shown in the activity. Tests drive loadAd, showAd, clicks and finish, draining the main looper
 * with idle() between steps. Some tests also call adapterBidAdListener directly to check that
 * repeated or late callbacks are filtered, and then compare the exact event sequence.
 */
package com.facebook.adapter;

import static ads.bid.BidTestSupport.await;
import static ads.bid.BidTestSupport.configured;
import static ads.bid.BidTestSupport.idle;
import static ads.bid.BidTestSupport.platform;
import static ads.bid.BidTestSupport.recorder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import ads.bid.manager.AdManager;

import com.facebook.JA.ZsVpn.AppInfoCache;
import com.facebook.JA.bks.BksBid;
import com.facebook.JA.bks.BksBidder;
import com.facebook.ads.AdView;
import com.facebook.ads.controller.AdListener2;
import com.facebook.bidding.facebook.request.FacebookBidder;
import com.facebook.biddingkit.bksbean.BksRequestBean;
import com.facebook.biddingkit.bidders.BksBiddingBidder;
import com.facebook.biddingkit.gen.Bid;
import com.jh.view.AdRenderView;
import com.jh.view.BannerView;
import com.weltaria.stubs.BidServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FacebookBidAdapterTest {

    private Activity activity;
    private BannerView container;
    private final List<String> events = new ArrayList<>();

    /** A bid as the BKS auction hands it over. */
    private final Bid bid = new Bid() {
        public double getPrice() { return 150; }
        public String getPlacementId() { return "123_456"; }
        public boolean isHigherFloorPirce() { return true; }
        public String getPayload() { return "payload"; }
        public String getBidderName() { return "FACEBOOK_BIDDER"; }
        public int getPlatId() { return 737; }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new BannerView(activity);
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        // The banner test clears the shared AdManager flag, so it is restored after each test to
        // keep later tests from starting with banner bidding stopped.
        AdManager.getInstance().fbBannerRota = true;
    }

    private FacebookBidAdapter adapter(int adzType, int platformId, String adIdVals) {
        // Every adapter uses the floor "0.001" and the shared events recorder, so one list sees
        // all the callbacks of a test.
        FacebookBidAdapter adapter = configured(new FacebookBidAdapter(activity), "fb_slot",
                platform(platformId, adIdVals, "0.001", adzType), recorder(events));
        adapter.setRootView(container);
        return adapter;
    }

    private View fullScreenAd() {
        // Full-screen ads are found through their close button; its parent is the clickable ad
        // view.
        return (View) activity.findViewById(android.R.id.closeButton).getParent();
    }

    @Test
    public void readyOnlyWithIdsAndBidToken() throws InterruptedException {
        FacebookBidAdapter noIds = adapter(0, 737, "123_456");
        // "123_456" alone is one id, and only the two-part "123_456,1" lets the adapter become
        // ready.
        FacebookBidAdapter adapter = adapter(0, 737, "123_456,1");
        assertFalse(adapter.isCheck());
        // The bid token task runs on a worker thread and answers on the main looper.
        await(adapter::isCheck);
        assertTrue(adapter.isCheck());
        // The single-id adapter stays not ready even after the other adapter's wait has drained
        // the looper.
        assertFalse(noIds.isCheck());
    }

    @Test
    public void bannerBidsLoadsShowsIsClickedAndStopsBannerBidders() throws IOException {
        FacebookBidAdapter adapter = adapter(0, 737, "123_456,1");
        BidServer server = new BidServer();
        server.start();
        BksBid bksBid;
        try {
            BksBidder bidder = (BksBidder) new BksBidder.AuctionContext()
                    .setBaseUrl(AppInfoCache.getInstance().getBidBKSRootUrl())
                    .setBidders(List.of(adapter.createAuctionBidder())).build();
            // The BKS bidder is built from the adapter's own auction bidder and posts to the local
            // server, whose first bid is then loaded into the adapter.
            bksBid = bidder.requestBids("r1").getBids().get(0);
        } finally {
            server.stop();
        }
        assertEquals(737, bksBid.getPlatId());
        assertEquals("123_456", bksBid.getPlacementId());
        assertTrue(bksBid.isHigherFloorPirce());

        adapter.loadAd(bksBid);
        idle();
        adapter.showAd();
        idle();
        ((AdView) container.getChildAt(0)).performClick();
        idle();
        assertEquals(List.of("onAdRequest", "onAdLoaded", "onAdShow", "onAdClick"), events);
        // Clicking a shown banner turns off AdManager's fbBannerRota, after which a banner adapter
        // offers no auction bidder while an interstitial (type 1) still does.
        assertFalse(AdManager.getInstance().fbBannerRota);
        assertNull(adapter.createAuctionBidder());
        assertNotNull(adapter(1, 737, "123_456,1").createAuctionBidder());
    }

    @Test
    public void interstitialLoadsShowsIsClickedAndClosesOnce() {
        FacebookBidAdapter adapter = adapter(1, 737, "123_456,1");
        adapter.loadAd(bid);
        idle();
        // Direct listener calls made after the load has already been reported are dropped: neither
        // this failure nor a second onAdLoaded shows up in events.
        adapter.adapterBidAdListener.onAdLoadFailed();
        adapter.adapterBidAdListener.onAdLoaded();
        adapter.showAd();
        idle();
        adapter.adapterBidAdListener.onAdShow();
        // The extra onAdShow call above and the extra onAdClosed call below are also absent from
        // the expected list, so each event is reported once per ad.
        fullScreenAd().performClick();
        idle();
        activity.findViewById(android.R.id.closeButton).performClick();
        idle();
        adapter.adapterBidAdListener.onAdClosed();
        assertEquals(List.of("onAdRequest", "onAdLoaded", "onAdShow", "onAdClick", "onAdClosed"), events);

        events.clear();
        // After a fresh onAdRequest, the failure is reported and the onAdLoaded that follows it is
        // dropped; showAd then adds nothing, and the later direct onAdShow still passes through.
        adapter.adapterBidAdListener.onAdRequest();
        adapter.adapterBidAdListener.onAdLoadFailed();
        adapter.adapterBidAdListener.onAdLoaded();
        adapter.showAd();
        adapter.adapterBidAdListener.onAdShow();
        assertEquals(List.of("onAdRequest", "onAdLoadFailed", "onAdShow"), events);

        // A loaded interstitial is released when the controller is destroyed.
        events.clear();
        adapter.loadAd(bid);
        idle();
        // finish after a load releases the interstitial, so the next showAd reports no onAdShow.
        adapter.finish();
        adapter.showAd();
        idle();
        assertEquals(List.of("onAdRequest", "onAdLoaded"), events);
    }

    @Test
    public void touchingTheOverlayClosesAVideoAndDropsLaterShows() {
        FacebookBidAdapter adapter = adapter(4, 737, "123_456,1");
        adapter.loadAd(bid);
        idle();
        adapter.showAd();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The video overlay is the last view added to the decor view; a touch on it detaches it at
        // once.
        View overlay = decor.getChildAt(decor.getChildCount() - 1);
        long now = SystemClock.uptimeMillis();
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertNull(overlay.getParent());
        idle();
        activity.findViewById(android.R.id.closeButton).performClick();
        idle();
        // No onAdShow appears for the video, and onAdClosed comes before onAdCompleted and
        // onAdRewarded.
        assertEquals(List.of("onAdRequest", "onAdLoaded", "onAdClosed", "onAdCompleted", "onAdRewarded"), events);

        // A loaded video is released when the controller is destroyed.
        events.clear();
        adapter.loadAd(bid);
        idle();
        adapter.finish();
        adapter.showAd();
        idle();
        assertEquals(List.of("onAdRequest", "onAdLoaded"), events);
    }

    @Test
    public void nativeBannerReportsLoadedOnlyOnceRendered() {
        // With platform id 85412 the banner is rendered as an AdRenderView.
        FacebookBidAdapter adapter = adapter(0, 85412, "123_456,1");
        List<View> shownOnLoad = new ArrayList<>();
        // The recorder's callback calls showAd and records the container's first child, which
        // shows that the rendered view already exists when the load is reported.
        adapter.setAdListener(recorder(AdListener2.class, events, () -> {
            adapter.showAd();
            shownOnLoad.add(container.getChildAt(0));
        }));
        adapter.loadAd(bid);
        idle();
        // Only the first recorded child is checked; it is the AdRenderView the load produced.
        assertTrue(shownOnLoad.get(0) instanceof AdRenderView);
        ((ViewGroup) shownOnLoad.get(0)).getChildAt(0).performClick();
        idle();
        assertEquals(List.of("onAdRequest", "onAdLoaded", "onAdShow", "onAdClick"), events);
        // A second destroy finds nothing left to release.
        adapter.finish();
        // The second finish must not throw, and the container ends up empty.
        adapter.finish();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void bidderWithoutAFormatStillSendsItsImpression() {
        BksRequestBean request = new BksRequestBean();
        ((BksBiddingBidder) new FacebookBidder.Builder("123", "123_456", null, "token").createBidder()).populateBidRequest("r1", request);
        assertEquals(1, request.getBidder_data().get(0).getBksBidderBean().getImp().size());
    }
}
