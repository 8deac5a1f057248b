/*
 * Drives BannerController on a Robolectric activity through its bidding and waterfall banner
 * paths, recording each host listener call by name in events. Bid tests add platform configs,
 * load, idle the main looper so the auction runs, wait for a bid_win report in the log, and then
 * show. Waterfall tests register the host adapters below under a platform id in AdManager's
 * adapter map and show directly. AdManager is one shared instance, so a test either resets what it
 * changes there in a finally block or the next test's put overwrites it. Each controller is kept
 * in slot so the after-hook can close it.
 */
package ads.banner;

import static ads.bid.BidTestSupport.await;
import static ads.bid.BidTestSupport.platform;
import static ads.bid.BidTestSupport.recorder;
import static ads.bid.BidTestSupport.reports;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import ads.bid.config.BannerAdConfig2;
import ads.bid.config.PlatformConfig;
import ads.bid.manager.AdManager;
import ads.core.listener.BannerAdListener2;
import ads.core.listener.BannerEventListener;

import com.jh.adapters.BannerAdapter;
import com.weltaria.stubs.BidServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BannerControllerTest {

    /**
     * A fresh activity is built for each test instance, and each banner's view is attached to it.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();
    /**
     * Set by banner() so that closeSlot reaches the controller the test made.
     */
    private BannerController slot;

    /** A host's waterfall banner: it fills at once with a plain view. */
    public static class HostBannerAdapter extends BannerAdapter {
        /**
         * Static, so it is shared by every instance and every test; a test resets it to false just
         * before the step whose finish() it checks.
         */
        static boolean finished;

        public HostBannerAdapter(ViewGroup rootView, Context context, BannerAdConfig2 config,
                                 PlatformConfig platConfig, BannerEventListener listener) {
            super(rootView, context, config, platConfig, listener);
        }

        /**
         * Adds a plain view, then reports request success and show in that order, which the host
         * hears as onReceiveAdSuccess followed by onShowAd.
         */
        @Override
        public boolean handle(int result) {
            rootView.addView(new View(ctx));
            notifyRequestAdSuccess();
            notifyShowAd();
            return true;
        }

        @Override
        public void finish() {
            finished = true;
        }
    }

    private BannerController banner(BannerAdConfig2 config) {
        // This code appears in every bid_win report string that the tests match against.
        config.adzCode = "banner_slot";
        config.bidTimeOut = 3;
        // The recorder adds each listener method name to events; onLoaded is a no-op because no
        // test here reacts to a load.
        slot = new BannerController(config, activity, recorder(BannerAdListener2.class, events, () -> { }));
        return slot;
    }

    /** A slot left open would start its refresh round on a real timer, inside a later test. */
    @After
    public void closeSlot() {
        if (slot != null) {
            slot.close();
        }
    }

    /** A host's waterfall banner that has no fill. */
    public static class NoFillBannerAdapter extends HostBannerAdapter {
        public NoFillBannerAdapter(ViewGroup rootView, Context context, BannerAdConfig2 config,
                                   PlatformConfig platConfig, BannerEventListener listener) {
            super(rootView, context, config, platConfig, listener);
        }

        @Override
        public boolean handle(int result) {
            // Fails without adding a view, so the controller must move on to the next waterfall
            // entry.
            notifyRequestAdFail("no fill");
            return true;
        }
    }

    /**
     * Only platId is set; it must match the key under which the test registers an adapter class in
     * AdManager.
     */
    private static PlatformConfig waterfall(int platId) {
        PlatformConfig platConfig = new PlatformConfig();
        platConfig.platId = platId;
        return platConfig;
    }

    /** Bids with a HyBid banner, waits for the win, then shows the slot. */
    private BannerController showWonHybidBanner(BannerAdConfig2 config) throws Exception {
        // Clears the log so that reports("bid_win") sees only this test's auction.
        ShadowLog.clear();
        config.bidPlatVirIds.add(platform(818, "app,zone", "0.001", 0));
        BannerController controller = banner(config);
        controller.load();
        // Advances main-looper time by 5 s, since the first auction round starts only after this
        // wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Polls for up to 5 s of real time while the bid runs off the main thread.
        await(() -> !reports("bid_win").isEmpty());

        controller.show();
        shadowOf(Looper.getMainLooper()).idle();
        // Attaches the ad view to the window so its children can be clicked.
        activity.setContentView(controller.getAdView());
        return controller;
    }

    @Test
    public void loadBidsAndShowShowsTheWonBidInTheBannerView() throws Exception {
        BannerController controller = showWonHybidBanner(new BannerAdConfig2());
        assertEquals(List.of("onReceiveAdSuccess", "onShowAd"), events);
        // One child means only the won bid's view is in the banner.
        assertEquals(1, controller.getAdView().getChildCount());
    }

    @Test
    public void aClickOnAShownBidBannerReachesTheHost() throws Exception {
        BannerController controller = showWonHybidBanner(new BannerAdConfig2());
        // Child 0 is the ad's own view; clicking it should reach the host as onClickAd.
        controller.getAdView().getChildAt(0).performClick();
        assertEquals(List.of("onReceiveAdSuccess", "onShowAd", "onClickAd"), events);
    }

    @Test
    public void theCloseButtonOnAShownBidBannerHidesItForTheSlotsCloseTime() throws Exception {
        // Puts the meta-data flag into the app's package info through Robolectric's shadow,
        // alongside closeBtn 1 below.
        Bundle metaData = new Bundle();
        metaData.putBoolean("ShowBannerCloseButton", true);
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData = metaData;
        BannerAdConfig2 config = new BannerAdConfig2();
        config.closeBtn = 1;
        // At 20 s, which is not under 15 s, the close time is kept as given, so the banner returns
        // after exactly 20 s.
        config.banCloseTime = 20;
        BannerController controller = showWonHybidBanner(config);
        ViewGroup view = controller.getAdView();

        // Child 1 is the close button, added next to the ad view.
        view.getChildAt(1).performClick();
        assertEquals(View.GONE, view.getVisibility());
        // Index 2 follows the receive and show events.
        assertEquals("onCloseAd", events.get(2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void aRefreshRoundAfterAFacebookBannerWasShownStillPricesAnotherBidder() throws Exception {
        ShadowLog.clear();
        BidServer server = new BidServer();
        server.start();
        // Smaato's 3.00 is under its floor of 10.00, so Facebook wins the first round.
        System.setProperty("stub.bidserver.price.886", "3.0");
        try {
            BannerAdConfig2 config = new BannerAdConfig2();
            config.bidPlatVirIds.addAll(List.of(platform(737, "123_456,1", "0.001", 0),
                    platform(886, "pub,space", "0.01", 0)));
            BannerController controller = banner(config);
            // Facebook bids once its bid token task has answered; the clock must not start the
            // round before that.
            FutureTask<Void> tokenTaskDone = new FutureTask<>(() -> null);
            // The serial executor runs tasks in the order they were queued, so once this no-op
            // task is done, every task queued before it, the bid token task included, has
            // finished.
            AsyncTask.SERIAL_EXECUTOR.execute(tokenTaskDone);
            tokenTaskDone.get(5, TimeUnit.SECONDS);
            controller.load();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // The report text must match exactly, trailing space included.
            await(() -> reports("bid_win").contains("report bid_win adzCode banner_slot platId 737 "));
            controller.show();
            activity.setContentView(controller.getAdView());
            shadowOf(Looper.getMainLooper()).idle();
            // The flag has to be false after the 737 banner was shown; the finally block sets it
            // back to true because AdManager outlives the test.
            assertFalse(AdManager.getInstance().fbBannerRota);

            // A higher price for the second round, so that 886 can win it.
            System.setProperty("stub.bidserver.price.886", "30.0");
            // No 5 s idle here, because only the first round waits.
            controller.load();
            await(() -> reports("bid_win").contains("report bid_win adzCode banner_slot platId 886 "));
            assertTrue(reports("bid_win").contains("report bid_win adzCode banner_slot platId 886 "));
        } finally {
            server.stop();
            System.clearProperty("stub.bidserver.price.886");
            AdManager.getInstance().fbBannerRota = true;
        }
    }

    @Test
    public void aBidShownByARefreshRoundFinishesTheWaterfallBannerItReplaces() throws Exception {
        ShadowLog.clear();
        // Registers the host adapter for banner platform 5; the map stays in the AdManager
        // singleton after this test.
        AdManager.getInstance().getAdapterClass().put("banner", Map.of(5, HostBannerAdapter.class));
        BannerAdConfig2 config = new BannerAdConfig2();
        config.adPlatDistribConfigs.add(waterfall(5));
        config.bidPlatVirIds.add(platform(818, "app,zone", "0.001", 0));
        BannerController controller = banner(config);
        controller.load();
        // Show runs before the bid finishes, so the first receive/show pair comes from waterfall
        // entry 5.
        controller.show();
        // Reset after show, so that only a finish() caused by the refresh round is counted.
        HostBannerAdapter.finished = false;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        await(() -> !reports("bid_win").isEmpty());

        // Runs the refresh directly instead of waiting for its timer.
        controller.refreshTask.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onReceiveAdSuccess", "onShowAd", "onReceiveAdSuccess", "onShowAd"), events);
        // The bid that replaced the waterfall banner must have ended that adapter through
        // finish().
        assertTrue(HostBannerAdapter.finished);
    }

    @Test
    public void aWaterfallEntryWithoutFillGivesWayToTheNextAndAnEmptyWaterfallFailsOnce() {
        // Entry 5 has no fill and entry 6 fills, so one show passes from 5 to 6; 5's failure
        // reaches the host as no event.
        AdManager.getInstance().getAdapterClass().put("banner",
                Map.of(5, NoFillBannerAdapter.class, 6, HostBannerAdapter.class));
        BannerAdConfig2 config = new BannerAdConfig2();
        config.adPlatDistribConfigs.addAll(List.of(waterfall(5), waterfall(6)));
        BannerController controller = banner(config);
        controller.show();
        assertEquals(List.of("onReceiveAdSuccess", "onShowAd"), events);
        assertEquals(1, controller.getAdView().getChildCount());

        events.clear();
        // Removes waterfall(6) and keeps only the entry with no fill, so the next show can only
        // fail, and it reports that failure once.
        config.adPlatDistribConfigs.remove(1);
        controller.show();
        assertEquals(List.of("onReceiveAdFailed"), events);
    }

    @Test
    public void hostWaterfallBannerShowsAndItsCloseButtonHidesItForTheCloseTime() {
        AdManager.getInstance().getAdapterClass().put("banner", Map.of(5, HostBannerAdapter.class));
        BannerAdConfig2 config = new BannerAdConfig2();
        config.closeBtn = 1;
        config.banCloseTime = 10;
        config.adPlatDistribConfigs.add(waterfall(5));
        BannerController controller = banner(config);
        controller.show();
        ViewGroup view = controller.getAdView();
        assertEquals(List.of("onReceiveAdSuccess", "onShowAd"), events);

        Button close = (Button) view.getChildAt(1);
        close.performClick();
        assertEquals(View.GONE, view.getVisibility());
        // While the banner is hidden the refresh executor is shut down, so no round runs.
        assertTrue(controller.refreshExecutor.isShutdown());
        // A close time under 15 s is raised to 60 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(View.GONE, view.getVisibility());
        // One more second reaches the 60 s mark; after 59 s the banner was still hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, view.getVisibility());
        // Showing the banner again starts a new refresh executor.
        assertFalse(controller.refreshExecutor.isShutdown());
        assertEquals("onCloseAd", events.get(2));

        // Pause and resume stop and restart refresh in the same way the close and the re-show do.
        controller.pause();
        assertTrue(controller.refreshExecutor.isShutdown());
        controller.resume();
        assertFalse(controller.refreshExecutor.isShutdown());

        // Returns false while the banner is shown and again after destroy.
        assertFalse(controller.onBackPressed());
        HostBannerAdapter.finished = false;
        // Destroy must call finish() on the waterfall adapter and clear the ad view.
        controller.destroy();
        assertTrue(HostBannerAdapter.finished);
        assertNull(controller.getAdView());
        assertFalse(controller.onBackPressed());
    }
}
