/*
 * Loads and shows a Tapjoy rewarded video won in a bid. requestAd builds a TJPlacement for the
 * bid's placement id, registers this class for both placement and video callbacks, attaches the
 * auction id and ext data parsed from the bid payload, and requests content. Load, show, close and
 * click callbacks are forwarded to the AdListener2 given to setListener. Video completion is
 * reported as both completed and rewarded. show displays the placement on the UI thread only when
 * content is ready, so requestAd must run first.
 */
package com.facebook.mediation.tapjoy.controller;

import ads.bid.config.BidConfig;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.facebook.ads.controller.AdController;
import com.facebook.ads.controller.AdListener2;
import com.facebook.biddingkit.gen.Bid;
import com.jh.utils.LogUtils;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;

import java.util.HashMap;

import org.json.JSONObject;

public class TapjoyVideoController extends AdController implements TJPlacementListener, TJPlacementVideoListener {

    private static String TAG = "DAU-Bidding-TJRVideoController";
    private BidConfig bidConfig;
    private Context context;
    private AdListener2 listener;
    @Nullable
    private TJPlacement placement;

    private void logEvent(String event) {
        String tag = bidConfig.platformId + "------Tapjoy Video ";
        LogUtils.LogDByDebug(tag + "-" + event);
    }

    public TapjoyVideoController(Context context, BidConfig bidConfig) {
        this.context = context;
        this.bidConfig = bidConfig;
    }

    @Override
    public void setContainer(ViewGroup containerView) {
    }

    @Override
    public void show() {
        logEvent(" showAd");
        // Both here and in requestAd, the constructor's context must be an Activity, otherwise the
        // cast throws ClassCastException.
        Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When content is not ready yet, show does nothing, keeps the placement and raises
                // no listener event.
                if (placement != null && placement.isContentReady()) {
                    placement.showContent();
                    // Clearing the field makes a second show a no-op until requestAd creates
                    // another placement.
                    placement = null;
                }
            }
        });
    }

    @SuppressLint({"CatchGeneralException"})
    @Override
    public void requestAd(Bid bid) {
        logEvent(" loadAd");
        if (listener != null) {
            listener.onAdRequest();
        }
        Tapjoy.setActivity((Activity) context);
        placement = Tapjoy.getPlacement(bid.getPlacementId(), this);
        placement.setMediationName("facebook");
        placement.setAdapterVersion("3.1.1");
        // Without this registration the onVideo callbacks never fire, so completion and reward
        // would never reach the listener.
        placement.setVideoListener(this);
        HashMap<String, String> auctionData = new HashMap<>();
        // Both puts happen only after both fields are read. Bad JSON or a missing "id" or
        // "ext_data" therefore leaves the map empty, only a log line records it, and the content
        // request still proceeds.
        try {
            JSONObject json = new JSONObject(bid.getPayload());
            String id = json.getString("id");
            String extData = json.getString("ext_data");
            auctionData.put("id", id);
            auctionData.put("ext_data", extData);
        } catch (Exception e) {
            Log.e(TAG, "Failed to parse json", e);
        }
        placement.setAuctionData(auctionData);
        placement.requestContent();
    }

    @Override
    public void onRequestSuccess(TJPlacement tjPlacement) {
        logEvent(" onRequestSuccess");
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public void setListener(AdListener2 adListener) {
        listener = adListener;
    }

    @Override
    public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
        logEvent(" onRequestFailure");
        if (listener != null) {
            listener.onAdLoadFailed();
        }
    }

    @Override
    public void onContentReady(TJPlacement tjPlacement) {
        // Only logged, since onRequestSuccess already reports the load and show checks readiness
        // itself.
        logEvent(" onContentReady");
    }

    @Override
    public void onContentShow(TJPlacement tjPlacement) {
        logEvent(" onContentShow");
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    public void onContentDismiss(TJPlacement tjPlacement) {
        logEvent(" onContentDismiss");
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    @Override
    public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {
        logEvent(" onPurchaseRequest");
    }

    @Override
    public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {
        // Only logged. The reward reaches the listener from onVideoComplete instead.
        logEvent(" onRewardRequest");
    }

    @Override
    public void onClick(TJPlacement tjPlacement) {
        logEvent(" onClick");
        if (listener != null) {
            listener.onAdClick();
        }
    }

    @Override
    public void onVideoStart(TJPlacement tjPlacement) {
        logEvent(" onVideoStart");
    }

    @Override
    public void onVideoError(TJPlacement tjPlacement, String s) {
        // A video error is logged but raises no listener event, so the listener gets neither
        // completion nor reward.
        logEvent(" onVideoError");
    }

    @Override
    public void onVideoComplete(TJPlacement tjPlacement) {
        logEvent(" onVideoComplete");
        if (listener != null) {
            listener.onAdCompleted();
            // The reward is reported straight after completion with an empty string argument, so
            // every completed video counts as rewarded.
            listener.onAdRewarded("");
        }
    }
}
