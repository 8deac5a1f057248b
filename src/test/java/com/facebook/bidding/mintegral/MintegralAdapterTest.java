package com.facebook.bidding.mintegral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import ads.bid.config.AdzConfig;
import ads.bid.config.BidConfig;

import com.facebook.ads.controller.AdListener2;
import com.facebook.bidding.model.BidCollection;
import com.facebook.bidding.model.PricedBid;
import com.facebook.biddingkit.bidders.WG;
import com.facebook.biddingkit.gen.qtvWw;
import com.mbridge.msdk.mbbid.out.BidResponsed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class MintegralAdapterTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    private MintegralAdapter adapter(String ids, int adzType, String floor) {
        AdzConfig adz = new AdzConfig();
        adz.adzType = adzType;
        adz.adzCode = "slot";
        BidConfig config = new BidConfig();
        config.platformId = 128;
        config.adIdVals = ids;
        config.adzType = adzType;
        config.floorPrice = floor;
        MintegralAdapter adapter = new MintegralAdapter(activity);
        adapter.setConfig(adz, config);
        adapter.setAdListener((AdListener2) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AdListener2.class}, (p, m, a) -> {
                    events.add(m.getName());
                    return null;
                }));
        return adapter;
    }

    /** Bids as the local auction does: off the main thread, while the main looper runs. */
    private static qtvWw bid(WG bidder, String auctionId) throws Exception {
        FutureTask<qtvWw> task = new FutureTask<>(() -> bidder.mhD(auctionId));
        new Thread(task).start();
        while (!task.isDone()) {
            idle();
            Thread.sleep(5);
        }
        return task.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void readyOnlyWithThreeIdsAndSdkUp() {
        MintegralAdapter ready = adapter("mready,key,unit", 1, "0");
        MintegralAdapter twoIds = adapter("mready,key", 1, "0");
        assertFalse(ready.isCheck());
        idle();
        assertTrue(ready.isCheck());
        assertFalse(twoIds.isCheck());
    }

    @Test
    public void bidderBidsControllerPriceAgainstFloor() throws Exception {
        qtvWw above = bid((WG) adapter("mapp,key,unit", 1, "0.001").createAuctionBidder(), "a1");
        assertEquals(120.0, above.getPrice(), 1e-9);
        assertTrue(above.isHigherFloorPirce());

        qtvWw below = bid((WG) adapter("mapp,key,unit", 1, "0.002").createAuctionBidder(), "a2");
        assertEquals(120.0, below.getPrice(), 1e-9);
        assertFalse(below.isHigherFloorPirce());
    }

    @Test
    public void noticesReachSdk() throws Exception {
        WG bidder = (WG) adapter("mapp,key,unit", 4, "0.002").createAuctionBidder();
        qtvWw bid = bid(bidder, "a1");

        bidder.WG("slot", new PricedBid(bid, bid.getPrice(), bid.getBidderName()), "a1");
        assertEquals("win", BidResponsed.lastNotice);
        bidder.WG("slot", new PricedBid(null, 300, "OTHER_BIDDER"), "a1");
        assertEquals("loss 102", BidResponsed.lastNotice);

        BidResponsed.lastNotice = null;
        bidder.WSEW("slot", new BidCollection(), "a1");
        assertEquals("loss 102", BidResponsed.lastNotice);
    }

    @Test
    public void adsLoadFromBidShowClickAndClose() throws Exception {
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        for (int type : new int[]{0, 1, 4}) {
            events.clear();
            MintegralAdapter adapter = adapter("mapp,key,unit", type, "0");
            adapter.setRootView(container);
            adapter.loadAd(bid((WG) adapter.createAuctionBidder(), "t" + type));
            idle();
            adapter.showAd();
            idle();
            View close = activity.findViewById(android.R.id.closeButton);
            View ad = type == 0 ? container.getChildAt(0) : (View) close.getParent();
            ad.performClick();
            idle();
            if (type != 0) {
                close.performClick();
                idle();
            }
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
