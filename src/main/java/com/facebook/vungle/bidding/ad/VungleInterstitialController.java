/*
 * Checks and plays a Vungle interstitial for a won bid. requestAd takes the placement id from the
 * config's id string and the payload from a remote bid, then reports loaded or failed from the
 * SDK's availability check. show checks again on the UI thread and, if the ad can still play,
 * plays it muted with the same placement and payload. Playback start is forwarded as shown, the
 * single-argument end as closed, and errors and clicks as they come. The container is ignored and
 * destroy does nothing, so requestAd must run before show.
 */
package com.facebook.vungle.bidding.ad;

import ads.bid.config.BidConfig;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.facebook.remotebid.RemoteBid;
import com.facebook.ads.controller.AdController;
import com.facebook.ads.controller.AdListener2;
import com.facebook.biddingkit.gen.Bid;
import com.jh.utils.LogUtils;
import com.vungle.warren.AdConfig;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

public class VungleInterstitialController extends AdController {
    private Context context;
    private BidConfig bidConfig;

    private AdListener2 listener;
    /**
     * Filled by requestAd and reused by show, so the ad that plays is the one that was checked.
     */
    private String placementId;
    private String bidPayload;

    public VungleInterstitialController(Context context, BidConfig bidConfig){
        this.context = context;
        this.bidConfig = bidConfig;
    }

    private void logEvent(String msg) {
        String TAG = bidConfig.platformId + "------Vungle Inter ";
        LogUtils.LogDByDebug(TAG + "-" + msg);
    }

    @Override
    public void setListener(AdListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void setContainer(ViewGroup container) {
    }

    @Override
    public void requestAd(Bid bidRequest) {
        logEvent(" loadAd ");

        // onAdRequest comes before the check, so a request gives onAdRequest followed by either
        // onAdLoaded or onAdLoadFailed.
        if (listener != null) {
            listener.onAdRequest();
        }
        String adIdVal = bidConfig.adIdVals;
        String[] adIdVals = adIdVal.split(",");
        // The second comma-separated part is the placement id, e.g. "app1,place2" gives "place2";
        // the id string needs at least two parts.
        placementId = adIdVals[1];
        // Reset on each request so that a bid that is not a RemoteBid is checked with a null
        // payload rather than an earlier one.
        bidPayload = null;
        if (bidRequest instanceof RemoteBid) {
            bidPayload = ((RemoteBid) bidRequest).getPayload();
        }
        // The result is reported at once from the SDK's answer for this placement and payload.
        if (Vungle.canPlayAd(placementId, bidPayload)){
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
        // The context is cast to Activity so that playback starts on the UI thread, so it must be
        // an Activity.
        logEvent(" showAd ");
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again at show time; if it fails, nothing plays and the listener is not
                // called.
                if (Vungle.canPlayAd(placementId, bidPayload)){
                    AdConfig adConfig = new AdConfig();
                    // The ad is started muted.
                    adConfig.setMuted(true);
                    Vungle.playAd(placementId, bidPayload, adConfig, new PlayAdCallback() {
                        @Override
                        public void creativeId(@Nullable String creativeId) {
                        }

                        @Override
                        public void onAdEnd(@Nullable String placementReferenceId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
                        }

                        // Playback start is what the listener sees as the ad being shown.
                        @Override
                        public void onAdStart(@Nullable String placementReferenceId) {
                            logEvent(" onAdStart ");
                            if (listener != null) {
                                listener.onAdShow();
                            }
                        }

                        // The single-argument end is reported as closed; the three-argument
                        // variant above does nothing.
                        @Override
                        public void onAdEnd(String id) {
                            logEvent(" onAdEnd ");
                            if (listener != null) {
                                listener.onAdClosed();
                            }
                        }

                        @Override
                        public void onAdRewarded(@Nullable String placementReferenceId) {
                        }

                        @Override
                        public void onAdLeftApplication(@Nullable String placementReferenceId) {
                        }

                        @Override
                        public void onAdViewed(@Nullable String placementReferenceId) {
                        }

                        // Errors during playback reach the listener as a show failure carrying the
                        // exception's message.
                        @Override
                        public void onError(@Nullable String placementReferenceId, @Nullable VungleException exception) {
                            logEvent(" onError ");
                            if (listener != null) {
                                listener.onAdShowFailed(exception.getMessage());
                            }
                        }

                        @Override
                        public void onAdClick(@Nullable String placementReferenceId) {
                            logEvent(" onAdClicked ");
                            if (listener != null) {
                                listener.onAdClick();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The controller holds no view or ad object, so there is nothing to release.
     */
    @Override
    public void destroy() {
    }
}
