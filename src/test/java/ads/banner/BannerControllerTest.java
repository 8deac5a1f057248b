package ads.banner;

import static ads.bid.BidTestSupport.await;
import static ads.bid.BidTestSupport.platform;
import static ads.bid.BidTestSupport.recorder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BannerControllerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    /** A host's waterfall banner: it fills at once with a plain view. */
    public static class HostBannerAdapter extends BannerAdapter {
        static boolean finished;

        public HostBannerAdapter(ViewGroup rootView, Context context, BannerAdConfig2 config,
                                 PlatformConfig platConfig, BannerEventListener listener) {
            super(rootView, context, config, platConfig, listener);
        }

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
        config.adzCode = "banner_slot";
        config.bidTimeOut = 3;
        return new BannerController(config, activity, recorder(BannerAdListener2.class, events, () -> { }));
    }

    @Test
    public void loadBidsAndShowShowsTheWonBidInTheBannerView() throws Exception {
        ShadowLog.clear();
        BannerAdConfig2 config = new BannerAdConfig2();
        config.bidPlatVirIds.add(platform(818, "app,zone", "0.001", 0));
        BannerController controller = banner(config);
        controller.load();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        await(() -> ShadowLog.getLogsForTag("DAU-Ads").stream().anyMatch(l -> l.msg.startsWith("report bid_win")));

        controller.show();
        shadowOf(Looper.getMainLooper()).idle();
        activity.setContentView(controller.getAdView());
        assertEquals(List.of("onReceiveAdSuccess", "onShowAd"), events);
        assertEquals(1, controller.getAdView().getChildCount());
    }

    @Test
    public void hostWaterfallBannerShowsAndItsCloseButtonHidesItForTheCloseTime() {
        AdManager.getInstance().getAdapterClass().put("banner", Map.of(5, HostBannerAdapter.class));
        BannerAdConfig2 config = new BannerAdConfig2();
        config.closeBtn = 1;
        config.banCloseTime = 10;
        PlatformConfig waterfall = new PlatformConfig();
        waterfall.platId = 5;
        config.adPlatDistribConfigs.add(waterfall);
        BannerController controller = banner(config);
        controller.show();
        ViewGroup view = controller.getAdView();
        assertEquals(List.of("onReceiveAdSuccess", "onShowAd"), events);

        Button close = (Button) view.getChildAt(1);
        close.performClick();
        assertEquals(View.GONE, view.getVisibility());
        assertTrue(controller.refreshExecutor.isShutdown());
        // A close time under 15 s is raised to 60 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(View.GONE, view.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, view.getVisibility());
        assertFalse(controller.refreshExecutor.isShutdown());
        assertEquals("onCloseAd", events.get(2));

        controller.pause();
        assertTrue(controller.refreshExecutor.isShutdown());
        controller.resume();
        assertFalse(controller.refreshExecutor.isShutdown());

        assertFalse(controller.onBackPressed());
        HostBannerAdapter.finished = false;
        controller.destroy();
        assertTrue(HostBannerAdapter.finished);
        assertNull(controller.getAdView());
        assertFalse(controller.onBackPressed());
    }
}
