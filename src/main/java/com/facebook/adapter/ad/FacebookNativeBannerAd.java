/*
 * Loads a Facebook NativeBannerAd for a won bid, renders it into an AdRenderView and shows that
 * view in the host container. requestAd posts the load to the UI thread, and nativeAdListener
 * checks the result. showNativeAd then builds the layout, and its render callback registers the
 * interaction views before reporting onAdLoaded to the AdListener2. So the caller's loaded event
 * means a view is ready, and show only has to attach renderedView. Load handling, rendering and
 * destroy all run on the UI thread of the Activity passed as context.
 */
package com.facebook.adapter.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.controller.AdController;
import com.facebook.ads.controller.AdListener2;
import com.facebook.biddingkit.gen.Bid;
import com.jh.utils.LogUtils;
import com.jh.view.AdRenderView;
import com.weltaria.common.utils.CommonUtil;
import ads.bid.config.BidConfig;
import ads.bid.manager.AdManager;

public class FacebookNativeBannerAd extends AdController {

    private BidConfig bidConfig;
    private Context context;

    private AdListener2 callback;
    /**
     * Replaced on every request; the listener compares incoming ads against it to discard stale
     * loads.
     */
    private NativeBannerAd nativeBannerAd;

    private ViewGroup container;

    private NativeAdLayout nativeAdLayout;

    /**
     * Set only after a successful render; show does nothing while it is null.
     */
    private AdRenderView renderedView;

    public FacebookNativeBannerAd(Context context, BidConfig bidConfig) {
        this.context = context;
        this.bidConfig = bidConfig;
    }

    private void logEvent(String msg) {
        String orgTag = bidConfig.platformId + "------Facebook Native Banner ";
        LogUtils.LogDByDebug(orgTag + "-" + msg);
    }

    /**
     * One listener is shared by every load, so it must check which ad an event belongs to.
     */
    NativeAdListener nativeAdListener = new NativeAdListener() {
        @Override
        public void onError(Ad ad, AdError adError) {
            logEvent(" onError " + adError.getErrorMessage());
            if (callback != null) {
                callback.onAdLoadFailed();
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            logEvent(" onAdLoaded ");
            ((Activity) context).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // A load that finished after a newer request, or after destroy nulled the
                    // field, refers to an ad other than nativeBannerAd, so it is reported as a
                    // failure rather than rendered.
                    if (nativeBannerAd == null || nativeBannerAd != ad) {
                        if (callback != null) {
                            callback.onAdLoadFailed();
                        }
                        return;
                    }
                    // Even the current ad is only rendered if the SDK reports it loaded; otherwise
                    // the caller gets a failure.
                    if (!nativeBannerAd.isAdLoaded()) {
                        if (callback != null) {
                            callback.onAdLoadFailed();
                        }
                        return;
                    }
                    showNativeAd();
                }
            });
        }

        @Override
        public void onAdClicked(Ad ad) {
            logEvent(" onAdClick ");
            if (callback != null) {
                callback.onAdClick();
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            logEvent(" onLoggingImpression ");
            if (callback != null) {
                callback.onAdShow();
            }
            // Same flag the plain banner clears: after this impression FacebookBidAdapter stops
            // creating banner bidders.
            AdManager.getInstance().fbBannerRota = false;
        }

        @Override
        public void onMediaDownloaded(Ad ad) {
            logEvent(" onMediaDownloaded ");
        }
    };

    private void showNativeAd() {
        // Detaches views registered by an earlier render before a new layout is built for this ad.
        nativeBannerAd.unregisterView();
        nativeAdLayout = new NativeAdLayout(context);
        // This MediaView is the icon, sized 30 dp square below, and is later registered for
        // interaction together with the layout.
        MediaView nativeAdIcon = new MediaView(context);
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeBannerAd, nativeAdLayout);

        AdRenderView.AdRenderBuilder builder = new AdRenderView.AdRenderBuilder();
        // Title comes from the advertiser name, description from the social context, and button
        // text from the call to action.
        builder.setRenderType(1)
                .setNativeAdLayout(nativeAdLayout)
                .setMediaView(nativeAdIcon)
                .setTitle(nativeBannerAd.getAdvertiserName())
                .setDesc(nativeBannerAd.getAdSocialContext())
                .setCtaText(nativeBannerAd.getAdCallToAction())
                .setAdOptionsView(adOptionsView)
                .setMediaLayoutType(1)
                .setMediaW(CommonUtil.dip2px(context, 30.0f))
                .setMediaH(CommonUtil.dip2px(context, 30.0f));
        AdRenderView buildRender = builder.build(context);

        buildRender.render(new AdRenderView.AdRenderCallback() {
            @Override
            public void onRenderFail(String msg) {
                if (callback != null) {
                    callback.onAdLoadFailed();
                }
            }

            @Override
            public void onRenderSuccess(AdRenderView adRenderView) {
                // Clicks on the layout and icon are tied to this ad only after rendering succeeds,
                // and only then is the loaded event reported.
                nativeBannerAd.registerViewForInteraction(nativeAdLayout, nativeAdIcon);
                renderedView = adRenderView;

                if (callback != null) {
                    callback.onAdLoaded();
                }
            }
        });
    }

    @Override
    public void show() {
        logEvent(" showAdView ");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (container == null || renderedView == null) {
                    return;
                }

                container.removeAllViews();
                // Full width, content height, centered in a RelativeLayout container.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                container.addView(renderedView, lp);
            }
        });
    }

    @Override
    public void setListener(AdListener2 listener) {
        this.callback = listener;
    }

    @Override
    public void requestAd(Bid request) {
        logEvent(" loadAd");
        if (callback != null) {
            callback.onAdRequest();
        }
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each request destroys and replaces nativeBannerAd, which makes callbacks from
                // earlier loads stale. The request payload is passed as the bid.
                if (nativeBannerAd != null) {
                    nativeBannerAd.destroy();
                }
                nativeBannerAd = new NativeBannerAd(context, request.getPlacementId());
                NativeAdBase.NativeLoadAdConfig loadAdConfig = nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .withBid_2(request.getPayload())
                        .build_2();

                nativeBannerAd.loadAd(loadAdConfig);
            }
        });
    }

    @Override
    public void setContainer(ViewGroup viewGroup) {
        container = viewGroup;
    }

    @Override
    public void destroy() {
        // Removes the rendered view and destroys the ad, nulling both so show does nothing and
        // later load callbacks are treated as stale.
        logEvent(" freeAd");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (renderedView != null) {
                    if (container != null)
                        container.removeView(renderedView);
                    renderedView = null;
                }
                if (nativeBannerAd != null) {
                    nativeBannerAd.destroy();
                    nativeBannerAd = null;
                }
            }
        });
    }
}
