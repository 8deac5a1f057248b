/*
 * Wraps an ironSource demand-only rewarded video. requestAd loads the ad from a bid's placement id
 * and ad payload, the SDK listener relays load, show, close, click and reward events to the
 * AdListener2, and show plays the video when the SDK reports it available. requestAd must run
 * before show, because it stores the placement id that show checks. Set the listener before
 * requestAd so that the request event is seen.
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
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.jh.utils.LogUtils;

public class IronSourceRewardedVideoController extends AdController {

    private static String TAG = "DAU-Bidding-IronSourceRewardedVideoAdController";

    private Context context;
    private String placementId;
    private AdListener2 listener;
    public IronSourceRewardedVideoController(Context context) {
        this.context = context;
    }

    private void logEvent(String log) {
        LogUtils.LogDByDebug(TAG + "-" + log);
    }

    /**
     * Callbacks ignore the placement id s and forward to whichever listener is held at that
     * moment. Without one they only log, so any events fired before setListener are lost.
     */
    ISDemandOnlyRewardedVideoListener demandOnlyListener = new ISDemandOnlyRewardedVideoListener() {
        @Override
        public void onRewardedVideoAdLoadSuccess(String s) {
            logEvent("onRewardedVideoAdLoadSuccess ");
            if (listener!=null){
                listener.onAdLoaded();
            }
        }

        @Override
        public void onRewardedVideoAdLoadFailed(String s, IronSourceError ironSourceError) {
            logEvent("onRewardedVideoAdLoadFailed ");
            if (listener!=null){
                listener.onAdLoadFailed();
            }
        }

        @Override
        public void onRewardedVideoAdOpened(String s) {
            logEvent("onRewardedVideoAdOpened ");
            if (listener!=null){
                listener.onAdShow();
            }
        }

        @Override
        public void onRewardedVideoAdClosed(String s) {
            logEvent("onRewardedVideoAdClosed ");
            if (listener!=null){
                listener.onAdClosed();
            }
        }

        @Override
        public void onRewardedVideoAdShowFailed(String s, IronSourceError ironSourceError) {
            logEvent("onRewardedVideoAdShowFailed ");
            if (listener!=null){
                // The listener receives the placement id s as its argument, and the
                // IronSourceError is dropped.
                listener.onAdShowFailed(s);
            }
        }

        @Override
        public void onRewardedVideoAdClicked(String s) {
            logEvent("onInterstitialAdClicked ");
            if (listener!=null){
                listener.onAdClick();
            }
        }

        // A reward calls onAdRewarded with the placement id s and then onAdCompleted, in that
        // order, so handlers see the reward before the completion.
        @Override
        public void onRewardedVideoAdRewarded(String s) {
            logEvent("onRewardedVideoAdRewarded ");
            if (listener!=null){
                listener.onAdRewarded(s);
                listener.onAdCompleted();
            }
        }
    };


    @Override
    public void show() {
        logEvent(" showAd ");
        // An empty placement id or an unavailable video ends the call with no show and no failure
        // callback to the listener.
        if (!TextUtils.isEmpty(placementId)){
            if (IronSource.isISDemandOnlyRewardedVideoAvailable(placementId)){
                IronSource.showISDemandOnlyRewardedVideo(placementId);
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
        placementId = bidRequest.getPlacementId();
        // The SDK listener is set before the load starts so that the load callbacks reach this
        // controller. The Activity cast on the next line needs an Activity context, or it throws
        // ClassCastException.
        IronSource.setISDemandOnlyRewardedVideoListener(demandOnlyListener);
        IronSource.loadISDemandOnlyRewardedVideoWithAdm((Activity) context, placementId,bidRequest.getPayload());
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
