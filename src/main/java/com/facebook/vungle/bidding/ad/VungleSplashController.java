/*
 * Checks and plays a Vungle splash ad for a won bid. requestAd takes the placement id from the
 * config's id string and the payload from a remote bid, asks the SDK whether the ad can play, and
 * records the answer in a flag while reporting loaded or failed. show does not ask the SDK again:
 * on the UI thread it plays the ad muted only if that flag is set. Start, the single-argument end,
 * error and click events are forwarded to the listener. The container is ignored and destroy only
 * logs.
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

public class VungleSplashController extends AdController {
    /**
     * A fixed tag, unlike the other controllers, which build theirs from the platform id.
     */
    private static String TAG = "DAU-Bidding-" + "VungleSplashAdController";

    private Context context;
    private BidConfig bidConfig;

    private AdListener2 listener;
    private String placementId;
    private String bidPayload;
    /**
     * Result of the last requestAd; show plays only when it is true.
     */
    private boolean adReady;

    public VungleSplashController(Context context, BidConfig bidConfig){
        this.context = context;
        this.bidConfig = bidConfig;
    }

    private void logEvent(String msg) {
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

        // Cleared at the start of each request so that show cannot rely on an earlier request's
        // result.
        adReady = false;

        if (listener != null) {
            listener.onAdRequest();
        }
        String adIdVal = bidConfig.adIdVals;
        String[] adIdVals = adIdVal.split(",");
        // Logs both id parts; the id string needs at least two comma-separated parts or this line
        // throws.
        logEvent(" setIDVals 0 : " + adIdVals[0]);
        logEvent(" setIDVals 1 : " + adIdVals[1]);
        // The second part is the placement id, e.g. "app1,place2" gives "place2".
        placementId = adIdVals[1];
        // Reset on each request so that a bid that is not a RemoteBid is checked with a null
        // payload.
        bidPayload = null;
        if (bidRequest instanceof RemoteBid) {
            bidPayload = ((RemoteBid) bidRequest).getPayload();
        }
        if (Vungle.canPlayAd(placementId, bidPayload)){
            logEvent(" onAdLoad ");
            // adReady is set only when a listener exists, so without one show will not play even a
            // playable ad.
            if (listener != null) {
                adReady = true;
                listener.onAdLoaded();
            }
        } else {
            logEvent(" onAdFail ");
            if (listener != null) {
                adReady = false;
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
                // Relies on the result stored by the last requestAd rather than a fresh
                // availability check; when it is false nothing plays and the listener is not
                // called.
                if (adReady){
                    AdConfig adConfig = new AdConfig();
                    adConfig.setMuted(true);
                    Vungle.playAd(placementId, bidPayload, adConfig, new PlayAdCallback() {
                        @Override
                        public void creativeId(@Nullable String creativeId) {
                        }

                        @Override
                        public void onAdEnd(@Nullable String placementReferenceId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
                        }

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
     * Only logs, because the controller holds no view or ad object to release.
     */
    @Override
    public void destroy() {
        logEvent("finishAd ");
    }
}
