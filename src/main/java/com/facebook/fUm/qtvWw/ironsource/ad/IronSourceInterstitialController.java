/*
 * Wraps an ironSource demand-only interstitial. requestAd loads the ad from a bid's placement id
 * and ad payload, the SDK listener relays load, show, close and click events to the AdListener2,
 * and show displays the ad once the SDK reports it ready. requestAd must run before show, because
 * show uses the placement id that requestAd stores. Set the listener before requestAd so that the
 * request and load events are seen.
 */
package com.facebook.fUm.qtvWw.ironsource.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.facebook.ads.controller.AdController;
import com.facebook.ads.controller.AdListener2;
import com.facebook.biddingkit.gen.Bid;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.jh.utils.LogUtils;

public class IronSourceInterstitialController extends AdController {

    private static String TAG = "DAU-Bidding-IronSourceInterstController";
    private Context context;
    private String placementId;
    private AdListener2 listener;
    public IronSourceInterstitialController(Context context) {
        this.context = context;

    }

    private void logEvent(String log) {
        LogUtils.LogDByDebug(TAG + "-" + log);
    }

    /**
     * Callbacks ignore the placement id passed as s and forward to whichever listener is set at
     * that moment. With no listener set, they only log.
     */
    ISDemandOnlyInterstitialListener demandOnlyListener = new ISDemandOnlyInterstitialListener() {
        @Override
        public void onInterstitialAdReady(String s) {
            logEvent("onInterstitialAdReady ");
            if (listener!=null){
                listener.onAdLoaded();
            }
        }

        @Override
        public void onInterstitialAdLoadFailed(String s, IronSourceError ironSourceError) {
            logEvent("onInterstitialAdLoadFailed ");
            if (listener!=null){
                listener.onAdLoadFailed();
            }
        }

        @Override
        public void onInterstitialAdOpened(String s) {
            logEvent("onInterstitialAdOpened ");
            if (listener!=null){
                listener.onAdShow();
            }
        }

        @Override
        public void onInterstitialAdClosed(String s) {
            logEvent("onInterstitialAdClosed ");
            if (listener!=null){
                listener.onAdClosed();
            }
        }

        @Override
        public void onInterstitialAdShowFailed(String s, IronSourceError ironSourceError) {
            logEvent("onInterstitialAdShowFailed ");
            if (listener!=null){
                // The listener receives the placement id s as its argument, and the
                // IronSourceError is not passed on.
                listener.onAdShowFailed(s);
            }
        }

        @Override
        public void onInterstitialAdClicked(String s) {
            logEvent("onInterstitialAdClicked ");
            if (listener!=null){
                listener.onAdClick();
            }
        }
    };



    @Override
    public void show() {
        logEvent(" showAd ");
        // Nothing happens if no ad has been requested yet or the SDK does not report the placement
        // ready. The listener gets no show-failed call in either case.
        if (!TextUtils.isEmpty(placementId)){
            if (IronSource.isISDemandOnlyInterstitialReady(placementId)){
                IronSource.showISDemandOnlyInterstitial(placementId);
            }
        }

    }

    @Override
    public void setListener(AdListener2 adListener) {
        //The listener assignment
        listener = adListener;
    }

    @Override
    public void requestAd(Bid bidRequest) {
        //Loads the ad with the placement and payload of the bid
        logEvent(" loadAd ");
        if (listener!=null){
            listener.onAdRequest();
        }
        // Stored so that show checks readiness for this same placement.
        placementId = bidRequest.getPlacementId();
        IronSource.setISDemandOnlyInterstitialListener(demandOnlyListener);
        // The stored context is cast to Activity, so the controller must be built with an Activity
        // context or this throws ClassCastException.
        IronSource.loadISDemandOnlyInterstitialWithAdm((Activity) context, placementId,bidRequest.getPayload());
    }

    @Override
    public void setContainer(ViewGroup adContainer) {
        // No container element needed
    }

    @Override
    public void destroy() {
        // Do nothing
    }
}
