/*
 * Drives a banner slot through two paths that share one BannerView container and one current
 * adapter. The waterfall path starts in show(), which tears down any previous ad, builds a fresh
 * view and calls the inherited startRequestAd with index 0. Each BannerAdapter built by reflection
 * reports back through the BannerEventListener methods, and a failure moves to the next index. The
 * bidding path starts in load() and reports through bidAdListener, whose show callback makes the
 * bid adapter current. pause, resume, close and the close button act on whichever adapter was
 * installed last, and every outcome is relayed to bannerListener.
 */
package ads.banner;

import ads.bid.config.BannerAdConfig2;
import ads.bid.config.PlatformConfig;
import ads.core.listener.BannerAdListener2;
import ads.core.listener.BannerEventListener;
import ads.bid.manager.AdManager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.facebook.ads.controller.AdListener2;
import com.jh.adapters.AdsAdapter;
import com.jh.adapters.BannerAdapter;
import com.jh.utils.LogUtils;
import com.jh.view.BannerView;
import com.weltaria.common.ConfigHelper;
import com.weltaria.common.utils.CommonUtil;

import java.lang.reflect.Constructor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class BannerController extends BaseAdController implements BannerEventListener {

    /**
     * Receives every outcome from both paths; it is dereferenced without a null check, so the
     * constructor must be given a non-null one.
     */
    BannerAdListener2 bannerListener;

    /**
     * Container handed to each new adapter and used as the bid root view; close() detaches and
     * nulls it, so callbacks arriving later see null and return early.
     */
    BannerView bannerView;
    String logTag = "DAUBannerController";

    Context context;

    /**
     * Field initializers run before the constructor body, so this listener and bidAdListener
     * already exist when the constructor passes bidAdListener to initBid.
     */
    private View.OnClickListener closeBtnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Hide the banner and bring it back after the close time; close times under 15 s fall back to 60 s
            if (bannerView != null) {
                bannerView.setVisibility(View.GONE);
                pause();
                int banCloseTime = getBannerCloseTime();
                int delaytime = 0;
                if (banCloseTime < 15000) {
                    delaytime = 60000;
                } else {
                    delaytime = banCloseTime;
                }
                // The Handler binds to the looper of the thread running the click, the UI thread,
                // so the delayed restore also runs there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // resume() runs even if close() has since nulled bannerView; it only
                        // rebuilds a refresh executor that still exists in a shut-down state.
                        resume();
                        if (bannerView != null) {
                            bannerView.setVisibility(View.VISIBLE);
                        }
                    }
                }, delaytime);
            }

            // Reported even when bannerView is already null and nothing was hidden.
            bannerListener.onCloseAd();
        }
    };

    public BannerController(BannerAdConfig2 config, Context context, BannerAdListener2 bannerListener) {
        this.config = config;
        this.context = context;
        this.bannerListener = bannerListener;
        this.AdType = "banner";
        config.AdType = this.AdType;
        // Adapter classes for this slot are looked up in AdManager's registry under the type
        // string "banner".
        adapters = AdManager.getInstance().getAdapterClass().get(AdType);
        super.init(context);
        initBid(context,bidAdListener);
    }

    public void load() {
        startRequestBid();
    }

    public void show() {
        // close() always ends with bannerView null, so the check below always builds a new
        // BannerView and the previous ad and view are discarded on each call.
        close();
        if (bannerView == null) {
            bannerView = new BannerView(context);
        }
        bannerView.setVisibility(View.VISIBLE);
        AdManager.getInstance().fbBannerRota = true;
        startRequestAd();
    }

    public void show(boolean isHighSDK) {
        setHighMemorySDK(isHighSDK);
        close();
        if (bannerView == null) {
            bannerView = new BannerView(context);
        }
        bannerView.setVisibility(View.VISIBLE);
        AdManager.getInstance().fbBannerRota = true;
        startRequestAd();
    }

    public void startRequestAd() {
        super.startRequestAd(0);
    }


    public void pause() {

        // Refresh is stopped unless the current adapter is a BannerAdapter whose refresh time
        // exceeds 600000 ms; a null adapter fails instanceof and so also stops it. For example, a
        // 30000 ms refresh stops here, while a 900000 ms refresh keeps running.
        if (!(this.adapter instanceof BannerAdapter) || this.adapter == null
                || this.adapter != null
                && ((BannerAdapter) this.adapter).getBannerRefreshTime() <= 600000) {
            if (refreshExecutor != null) {
                refreshExecutor.shutdownNow();
            }
        }
        if (adapter != null) {
            adapter.onPause();
        }

    }

    public void resume() {
        if (!(this.adapter instanceof BannerAdapter) || this.adapter == null
                || this.adapter != null
                && ((BannerAdapter) this.adapter).getBannerRefreshTime() <= 600000) {
            // Only an executor that pause() shut down is replaced; one nulled by close() stays
            // null. The new task's first run comes 5000 ms later rather than after a full refresh
            // interval.
            if (refreshExecutor != null && refreshExecutor.isShutdown()) {
                refreshExecutor = null;
                refreshExecutor = Executors.newScheduledThreadPool(1);
                if (refreshTask != null) {
                    refreshTask = null;
                }
                refreshTask = new Callback();
                refreshExecutor.schedule(refreshTask, 5000,
                        TimeUnit.MILLISECONDS);

            }
        }
        if (adapter != null) {
            adapter.onResume();
        }
    }

    @Override
    public void close() {

        if (adapter != null) {
            // The listener is detached before finish so that callbacks fired while finishing do
            // not reach this controller.
            adapter.setReaAdListener(null);
            adapter.finish();
            adapter = null;
        }
        if (refreshExecutor != null) {
            refreshExecutor.shutdownNow();
            refreshExecutor = null;
        }
        if (refreshTask != null) {
            refreshTask = null;
        }
        if (bannerView != null) {
            bannerView.removeAllViews();
            // Detaching from the parent takes the banner off screen even if the host still holds
            // the view returned by getAdView.
            ViewGroup viewGroup = (ViewGroup) bannerView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(bannerView);
            }
            bannerView = null;
        }
    }

    public void destroy() {
        close();
        context = null;
    }

    public boolean onBackPressed() {
        if (adapter != null) {
            return adapter.onBackPressed();
        } else {
            return false;
        }
    }

    public RelativeLayout getAdView() {
        return bannerView;
    }

    @Override
    public void onReceiveAdSuccess(BannerAdapter adapter) {
        bannerListener.onReceiveAdSuccess();

    }

    @Override
    public void onReceiveAdFailed(BannerAdapter adapter, String error) {

        // The failed adapter itself is finished, not this.adapter, which still holds the last
        // shown ad.
        if (adapter != null) {
            adapter.setReaAdListener(null);
            adapter.finish();
        }
        startRequestAd(requestIndex + 1);
    }

    @Override
    protected void notifyReceiveAdFailed(String error) {
        bannerListener.onReceiveAdFailed(error);

    }

    @Override
    protected AdsAdapter newDAUAdsdapter(Class<?> clazz, PlatformConfig config) {
        try {

            // Each adapter class must expose a public constructor with exactly this parameter
            // list. A missing or failing constructor, or a class that is not a BannerAdapter, is
            // caught and yields null.
            Constructor constructor = clazz.getConstructor(new Class[]{
                    ViewGroup.class, Context.class,
                    BannerAdConfig2.class, PlatformConfig.class,
                    BannerEventListener.class});
            // The adapter gets bannerView as its parent and this controller as its event listener,
            // so its callbacks return to the methods above.
            return (BannerAdapter) constructor.newInstance(bannerView,
                    context, this.config, config, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onClickAd(BannerAdapter adapter) {
        bannerListener.onClickAd();

    }

    @Override
    public void onShowAd(BannerAdapter adapter) {
        // Guards against a show callback arriving after close() or destroy().
        if (bannerView == null || context == null) {
            return;
        }
        // The close button needs both the adapter's showCloseBtn flag and closeBtn == 1 in the
        // banner config.
        if (adapter != null && adapter.showCloseBtn
                && ((BannerAdConfig2) config).closeBtn == 1) {
            Button closeButton = getCloseButton(context, bannerView);
            bannerView.addView(closeButton);
        }

        log("onShowAd------this.adapter 111 : "+this.adapter);
        // The previous adapter is detached and finished before the new one becomes current, so
        // pause, resume, close and getBannerCloseTime then act on the shown adapter.
        if (this.adapter != null) {
            this.adapter.setReaAdListener(null);
            this.adapter.finish();
            this.adapter = null;
        }
        this.adapter = adapter;
        log("onShowAd------this.adapter 222 : "+this.adapter);

        bannerListener.onShowAd();
    }

    private int getBannerCloseTime(){
        // Returns milliseconds. Without a banner adapter (none, or a bid on show), config seconds
        // are scaled and truncated, e.g. 20 → 20000.
        AdsAdapter adapter = this.adapter;
        if (adapter instanceof BannerAdapter) {
            return ((BannerAdapter) adapter).getBannerCloseTime();
        } else {
            return (int) (1000 * ((BannerAdConfig2) this.config).banCloseTime);
        }

    }

    @Override
    public void onCloseAd(BannerAdapter adapter) {
        bannerListener.onCloseAd();

    }

    private Button getCloseButton(Context context, View anchor) {

        // The drawable is looked up by name in the app's own package; if the app has no drawable
        // named ic_ad_close, getIdentifier returns 0 and getDrawable throws.
        int id = getResourcesID(context, "drawable", "ic_ad_close");
        Drawable dr = context.getResources().getDrawable(id);
        Button closeButton = new Button(context);
        closeButton.setBackgroundDrawable(dr);
        closeButton.setPadding(0, 0, 0, 0);
        closeButton.setOnClickListener(closeBtnClick);
        int py = CommonUtil.dip2px(context, 20);
        int pw = CommonUtil.dip2px(context, 20);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                pw, py);
        int anchorId = anchor.getId();
        // Without an id on the anchor, the button pins to the top-right of its parent, the banner
        // view it is added to; with an id, it aligns to the anchor's own top and right edges.
        if (anchorId == View.NO_ID) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
                    RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
                    RelativeLayout.TRUE);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, anchorId);
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, anchorId);
        }

        layoutParams.setMargins(0, 0, 0, 0);
        closeButton.setLayoutParams(layoutParams);
        return closeButton;
    }


    private void log(String log){
        LogUtils.LogDByDebug(logTag+"-"+AdType+"-"+log);
    }


    private int getResourcesID(Context context, String resType, String resName) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        return context.getResources().getIdentifier(resName, resType,
                appInfo.packageName);
    }

    // Listener for the bidding ad flow
    AdListener2 bidAdListener = new AdListener2(){
        @Override
        public void onAdRequest() {
            log("bidAdListener------onAdRequest  ");

            // Points the bid controller at the current banner container before it renders; if this
            // arrives after close(), a null container is passed.
            setRootView(bannerView);
        }

        @Override
        public void onAdLoaded() {

            log("bidAdListener------onAdLoaded  ");

            bannerListener.onReceiveAdSuccess();
            // The bid ad is shown as soon as it loads, with no separate show call from the host.
            showBid();
        }

        @Override
        public void onAdLoadFailed() {
            log("bidAdListener------onAdLoadFailed  ");
            bannerListener.onReceiveAdFailed("");
            checkRequestComplete();
        }

        @Override
        public void onAdShow() {
            log("bidAdListener------onAdShow  ");
            bannerListener.onShowAd();
            // onShowBidAd makes the bid adapter current before setBidShowSuccess records the show.
            onShowBidAd();
            setBidShowSuccess();
        }

        @Override
        public void onAdShowFailed(String error) {
            log("bidAdListener------onAdShowFailed  ");
            // A bid show failure is not relayed to bannerListener; only the request flow is
            // checked for completion.
            checkRequestComplete();

        }

        @Override
        public void onAdClick() {
            log("bidAdListener------onAdClick  ");
            bannerListener.onClickAd();
        }

        @Override
        public void onAdClosed() {
            log("bidAdListener------onAdClosed  ");
            bannerListener.onCloseAd();
        }

        @Override
        public void onAdBidAuction() {
            log("bidAdListener------onAdBidAuction  ");
            reportBidderRequest();
        }

        @Override
        public void onAdBidPrice(int platform) {
            log("bidAdListener------onAdBidPrice  platform "+platform);
        }

        @Override
        public void onAdRewarded(String instanceId) {
            log("bidAdListener------onAdRewarded reward : "+instanceId);
        }

        @Override
        public void onAdCompleted() {
            log("bidAdListener------onAdCompleted  ");
        }
    };

    /**
     * The close button here needs both closeBtn == 1 and ShowBannerCloseButton, which defaults to
     * false. As in onShowAd, the previous adapter is finished before being replaced, unless it is
     * the bid adapter itself; the listener's onShowAd is left to the caller.
     */
    private void onShowBidAd(){
        if (bannerView == null || context == null) {
            return;
        }
        if (((BannerAdConfig2) config).closeBtn == 1 && ConfigHelper.getBoolean("ShowBannerCloseButton",false)) {
            Button closeButton = getCloseButton(context, bannerView);
            bannerView.addView(closeButton);
        }

        log("onShowBidAd------this.adapter 111 : "+this.adapter);
        if (this.adapter != null && this.adapter != getBidAdapter()) {
            this.adapter.setReaAdListener(null);
            this.adapter.finish();
        }
        this.adapter = getBidAdapter();
        log("onShowBidAd------this.adapter 222 : "+this.adapter);
    }


}
