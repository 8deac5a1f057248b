package ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import ads.bid.BidAdapter;
import ads.bid.config.AdzConfig;
import ads.bid.config.PlatformConfig;

import com.facebook.ads.controller.AdListener2;
import com.jh.adapters.AdsAdapter;
import com.jh.adapters.BannerAdapter;
import com.jh.utils.LogUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * One ad slot: the bidding round beside a waterfall of the host's adapters. A request walks the
 * waterfall, unless a won bid beats the waterfall's first price; then the bid loads and shows
 * instead.
 */
public abstract class BaseAdController {

    protected AdzConfig config;
    protected String AdType;
    /**
     * Platform id to the host's adapter class, for this slot's ad type.
     */
    protected Map<Integer, Class<?>> adapters;
    /**
     * The adapter on show.
     */
    protected AdsAdapter adapter;
    /**
     * The waterfall index of the adapter last started; a failure there hands on to the next.
     */
    protected int requestIndex;
    protected ScheduledExecutorService refreshExecutor;
    protected Callback refreshTask;
    protected boolean isHighMemorySDK;

    private BidController bidController;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Runs a new request when the banner's refresh time is up.
     */
    protected class Callback implements Runnable {
        @Override
        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    startRequestBid();
                    startRequestAd(0);
                }
            });
        }
    }

    /**
     * The slot needs nothing of the context beyond what initBid hands its bidding round.
     */
    protected void init(Context context) {
    }

    protected void initBid(Context context, AdListener2 listener) {
        bidController = new BidController(context);
        bidController.setAdType(AdType);
        bidController.setBidAdListener(listener);
        bidController.setBidConifig(config);
    }

    protected void startRequestBid() {
        bidController.startGitBid();
    }

    /**
     * Walks the waterfall from index. A won bid is weighed once, against the first price of the
     * waterfall (0 when it is empty).
     */
    protected void startRequestAd(int index) {
        startRefresh();
        List<PlatformConfig> plats = config.adPlatDistribConfigs;
        if (index == 0 && bidController.isSuccessBid()) {
            PlatformConfig first = plats.isEmpty() ? null : plats.get(0);
            if (bidController.isBidWon(first == null ? 0 : first.price, first == null ? 0 : first.platId, false)) {
                bidController.loadBid();
                return;
            }
        }
        if (!requestWaterfall(index)) {
            notifyReceiveAdFailed("no fill");
        }
    }

    /**
     * Starts the first adapter from index that the host registered and that can request.
     */
    private boolean requestWaterfall(int index) {
        List<PlatformConfig> plats = config.adPlatDistribConfigs;
        for (int i = index; i < plats.size(); i++) {
            PlatformConfig platConfig = plats.get(i);
            Class<?> clazz = adapters == null ? null : adapters.get(platConfig.platId);
            if (clazz == null) {
                continue;
            }
            requestIndex = i;
            AdsAdapter waterfallAdapter = newDAUAdsdapter(clazz, platConfig);
            if (waterfallAdapter != null && waterfallAdapter.handle(0)) {
                return true;
            }
        }
        return false;
    }

    /**
     * After a bid failed to load or show, which the listener has heard, the waterfall serves the
     * slot unless an ad is on show.
     */
    protected void checkRequestComplete() {
        if (adapter == null) {
            requestWaterfall(0);
        }
    }

    protected void setBidShowSuccess() {
        LogUtils.LogDByDebug("bid show success " + AdType);
    }

    protected void reportBidderRequest() {
        LogUtils.LogDByDebug("report bidder request adzCode " + config.adzCode);
    }

    protected BidAdapter getBidAdapter() {
        return bidController.getBidAdapter();
    }

    protected void setRootView(ViewGroup rootView) {
        bidController.setRootView(rootView);
    }

    protected void showBid() {
        bidController.showBid();
    }

    protected void setHighMemorySDK(boolean isHighMemorySDK) {
        this.isHighMemorySDK = isHighMemorySDK;
    }

    /**
     * The next request runs after the refresh time of the adapter on show, or the banner default.
     */
    private void startRefresh() {
        if (refreshExecutor != null) {
            refreshExecutor.shutdownNow();
        }
        int refreshTime = adapter instanceof BannerAdapter
                ? ((BannerAdapter) adapter).getBannerRefreshTime() : BannerAdapter.DEFAULT_REFRESH_TIME;
        refreshExecutor = Executors.newScheduledThreadPool(1);
        refreshTask = new Callback();
        refreshExecutor.schedule(refreshTask, refreshTime, TimeUnit.MILLISECONDS);
    }

    public void close() {
        if (adapter != null) {
            adapter.finish();
            adapter = null;
        }
        if (refreshExecutor != null) {
            refreshExecutor.shutdownNow();
            refreshExecutor = null;
        }
        refreshTask = null;
    }

    protected abstract void notifyReceiveAdFailed(String error);

    protected abstract AdsAdapter newDAUAdsdapter(Class<?> clazz, PlatformConfig config);
}
