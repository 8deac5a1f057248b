/*
 * Loads and shows a Tapjoy interstitial won in a bid. requestAd builds a TJPlacement for the bid's
 * placement id, attaches the auction id and ext data parsed from the bid's JSON payload, and
 * requests content. Tapjoy then calls back this class as TJPlacementListener, and those callbacks
 * forward load, show, close and click events to the AdListener2 given to setListener. show
 * displays the placement on the UI thread only when its content is ready, so requestAd must come
 * before it.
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
import com.tapjoy.Tapjoy;

import java.util.HashMap;

import org.json.JSONObject;

public class TapjoyInterstitialController extends AdController implements TJPlacementListener {

    private static String TAG = "DAU-Bidding-TJInterstController";
    private BidConfig bidConfig;
    private Context context;
    @Nullable
    private TJPlacement placement;
    private AdListener2 listener;

    public TapjoyInterstitialController(Context context, BidConfig bidConfig) {
        this.context = context;
        this.bidConfig = bidConfig;
    }

    private void logEvent(String event) {
        String tag = bidConfig.platformId + "------Tapjoy Inter ";
        LogUtils.LogDByDebug(tag + "-" + event);
    }

    @Override
    public void setContainer(ViewGroup containerView) {
    }

    @Override
    public void show() {
        logEvent("showAd ");
        // The constructor's context must be an Activity both here and in requestAd, otherwise the
        // cast throws ClassCastException.
        Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (placement != null) {
                    logEvent("showAd isContentReady " + placement.isContentReady());
                    if (placement.isContentReady()) {
                        placement.showContent();
                        // Clearing the field makes a repeated show do nothing until requestAd
                        // makes a new placement.
                        placement = null;
                    }
                }
            }
        });
    }

    @Override
    public void setListener(AdListener2 adListener) {
        listener = adListener;
    }

    @SuppressLint({"CatchGeneralException"})
    @Override
    public void requestAd(Bid bid) {
        logEvent("loadAd ");
        if (listener != null) {
            listener.onAdRequest();
        }
        // Tapjoy is given the activity before the placement is created and requested.
        Tapjoy.setActivity((Activity) context);
        placement = Tapjoy.getPlacement(bid.getPlacementId(), this);
        placement.setMediationName("facebook");
        placement.setAdapterVersion("3.1.1");
        HashMap<String, String> auctionData = new HashMap<>();
        // Both puts run only after both fields are read. Invalid JSON or a missing "id" or
        // "ext_data" therefore leaves the map empty, the error is logged, and the request still
        // goes out.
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
    public void destroy() {

    }

    @Override
    public void onRequestSuccess(TJPlacement tjPlacement) {
        logEvent("onRequestSuccess ");
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    @Override
    public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
        logEvent("onRequestFailure ");
        if (listener != null) {
            listener.onAdLoadFailed();
        }
    }

    @Override
    public void onContentReady(TJPlacement tjPlacement) {
        // Only logged, because load success is already reported from onRequestSuccess and show
        // checks readiness itself.
        logEvent("onContentReady ");
    }

    @Override
    public void onContentShow(TJPlacement tjPlacement) {
        logEvent("onContentShow ");
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    public void onContentDismiss(TJPlacement tjPlacement) {
        logEvent("onContentDismiss ");
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    /**
     * Purchase and reward requests are ignored for interstitials and raise no listener events.
     */
    @Override
    public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {
    }

    @Override
    public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {
    }

    @Override
    public void onClick(TJPlacement tjPlacement) {
        logEvent("onClick ");
        if (listener != null) {
            listener.onAdClick();
        }
    }
}
