/*
 * Checks and shows a Vungle banner for a won bid inside a host view. requestAd takes the placement
 * id from the config's id string and the payload from a remote bid. It then asks the SDK whether a
 * banner can play and reports loaded or failed to the listener. show builds the banner on the UI
 * thread with those same values, centres it in the container and forwards view and click events,
 * and destroy removes and releases it on the UI thread. requestAd must come before show.
 */
package com.facebook.vungle.bidding.ad;

import ads.bid.config.BidConfig;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.facebook.remotebid.RemoteBid;
import com.facebook.ads.controller.AdController;
import com.facebook.ads.controller.AdListener2;
import com.facebook.biddingkit.gen.Bid;
import com.jh.utils.LogUtils;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.CommonUtil;
import com.vungle.warren.AdConfig;
import com.vungle.warren.BannerAdConfig;
import com.vungle.warren.Banners;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.VungleBanner;
import com.vungle.warren.error.VungleException;

public class VungleBannerController extends AdController {
    private Context context;
    private BidConfig bidConfig;
    /**
     * Host view set by setContainer; show adds the banner only when it is set.
     */
    private ViewGroup container;

    /**
     * Filled by requestAd and reused by show, so the banner that is built matches the placement
     * and payload that were checked.
     */
    private String placementId;
    private String bidPayload;

    /**
     * Created in show and released in destroy.
     */
    private VungleBanner banner;
    private AdListener2 listener;

    public VungleBannerController(Context context, BidConfig bidConfig){
        this.context = context;
        this.bidConfig = bidConfig;
    }

    @Override
    public void setListener(AdListener2 listener) {
        this.listener = listener;
    }

    private void logEvent(String msg) {
        String TAG = bidConfig.platformId + "------Vungle Banner ";
        LogUtils.LogDByDebug(TAG + "-" + msg);
    }

    @Override
    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void requestAd(Bid bidRequest) {
        logEvent(" loadAd ");
        if (listener != null) {
            // onAdRequest comes before the check, so a request gives onAdRequest followed by
            // either onAdLoaded or onAdLoadFailed.
            listener.onAdRequest();
        }
        String adIdVal = bidConfig.adIdVals;
        String[] adIdVals = adIdVal.split(",");
        // The second comma-separated part is the placement id, e.g. "app1,place2" gives "place2";
        // the id string needs at least two parts.
        placementId = adIdVals[1];
        // Reset on each request so that a bid that is not a RemoteBid does not reuse an earlier
        // payload; such a bid is checked with a null payload.
        bidPayload = null;
        if (bidRequest instanceof RemoteBid) {
            bidPayload = ((RemoteBid) bidRequest).getPayload();
        }
        // The result is reported right away from the SDK's answer for this placement, payload and
        // banner size.
        if (Banners.canPlayAd(placementId, bidPayload, AdConfig.AdSize.BANNER)){
            logEvent(" onAdLoad ");
            if (listener != null) {
                listener.onAdLoaded();
            }
        } else {
            logEvent(" onAdFail ");
            if (listener != null) {
                listener.onAdLoadFailed();
            }
        }
    }

    @Override
    public void show() {
        // Both show and destroy cast the context to Activity so they can change views on the UI
        // thread, so the context must be an Activity.
        logEvent(" showAdView ");

        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (container != null) {
                    // Clears whatever the container held, so only the new banner is shown.
                    container.removeAllViews();
                    // Wrap-content width and a height of 56 dp converted to pixels, centred in the
                    // parent.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtil.dip2px(UserApp.curApp(), 56));
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    BannerAdConfig config = new BannerAdConfig();
                    config.setAdSize(AdConfig.AdSize.BANNER);
                    // Only onAdViewed and onAdClick reach the listener; onAdStart and onError are
                    // only logged, and the other callbacks do nothing.
                    banner = Banners.getBanner(placementId, bidPayload, config, new PlayAdCallback() {
                        @Override
                        public void creativeId(@Nullable String creativeId) {
                        }

                        @Override
                        public void onAdEnd(@Nullable String placementReferenceId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {

                        }

                        @Override
                        public void onAdStart(@Nullable String placementReferenceId) {
                            logEvent("onAdStart");
                        }

                        @Override
                        public void onAdEnd(String id) {
                        }

                        @Override
                        public void onAdRewarded(@Nullable String placementReferenceId) {
                        }

                        @Override
                        public void onAdLeftApplication(@Nullable String placementReferenceId) {
                        }

                        @Override
                        public void onAdViewed(@Nullable String placementReferenceId) {
                            logEvent("onAdViewed");
                            if (listener != null) {
                                listener.onAdShow();
                            }
                        }

                        @Override
                        public void onError(@Nullable String placementReferenceId, @Nullable VungleException exception) {
                            logEvent("onError " + exception.getLocalizedMessage());
                        }

                        @Override
                        public void onAdClick(@Nullable String placementReferenceId) {
                            logEvent("onAdClick");
                            if (listener != null) {
                                listener.onAdClick();
                            }
                        }
                    });

                    // Nothing is added if the SDK returns no banner.
                    if (banner != null) {
                        banner.setLayoutParams(layoutParams);
                        container.addView(banner);
                    }
                }
            }
        });
    }

    @Override
    public void destroy() {
        logEvent(" freeAd");
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skipped when show never created a banner.
                if (banner != null) {
                    if (container != null) {
                        container.removeView(banner);
                    }
                    banner.destroyAd();
                }
            }
        });
    }
}
