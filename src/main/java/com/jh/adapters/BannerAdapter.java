/*
 * Base for banner adapters. The constructor stores the slot view, context, both configs and the
 * listener for the subclass to use. Each notify method first reports the event through the
 * inherited report methods. Then, when a listener is set, it passes this adapter to the matching
 * listener callback. notifyCloseAd only informs the listener, and notifyShowAdError only reports.
 * A request timeout is handled as a failed request with the message "timeout".
 */
package com.jh.adapters;

import android.content.Context;
import android.view.ViewGroup;

import ads.bid.config.BannerAdConfig2;
import ads.bid.config.PlatformConfig;
import ads.core.listener.BannerEventListener;

/**
 * The base of the host's waterfall banner adapters. BannerController builds them through this
 * constructor; an adapter puts its banner into rootView and calls the notify methods.
 */
public abstract class BannerAdapter extends AdsAdapter {

    /**
     * Milliseconds between two banner requests.
     */
    public static final int DEFAULT_REFRESH_TIME = 30000;

    public boolean showCloseBtn = true;
    protected ViewGroup rootView;
    /**
     * May be null or replaced through setReaAdListener; every notify method checks it before
     * calling.
     */
    protected BannerEventListener listener;

    public BannerAdapter(ViewGroup rootView, Context context, BannerAdConfig2 config, PlatformConfig platConfig,
                         BannerEventListener listener) {
        this.rootView = rootView;
        this.ctx = context;
        this.adzConfig = config;
        this.adPlatConfig = platConfig;
        this.listener = listener;
    }

    /**
     * Fixed at DEFAULT_REFRESH_TIME here; a subclass may override it.
     */
    public int getBannerRefreshTime() {
        return DEFAULT_REFRESH_TIME;
    }

    public int getBannerCloseTime() {
        // Relies on adzConfig being the BannerAdConfig2 given to the constructor. Scales
        // banCloseTime by 1000 and truncates to int, so 3 gives 3000.
        return (int) (1000 * ((BannerAdConfig2) adzConfig).banCloseTime);
    }

    @Override
    public void setReaAdListener(Object listener) {
        // Throws ClassCastException for an object that is not a BannerEventListener.
        this.listener = (BannerEventListener) listener;
    }

    @Override
    public void notifyRequestAdSuccess() {
        reportRequest();
        if (listener != null) {
            listener.onReceiveAdSuccess(this);
        }
    }

    @Override
    public void notifyRequestAdFail(String msg) {
        reportRequestAdFail(msg);
        if (listener != null) {
            listener.onReceiveAdFailed(this, msg);
        }
    }

    @Override
    public void notifyClickAd() {
        reportClick();
        if (listener != null) {
            listener.onClickAd(this);
        }
    }

    @Override
    public void notifyShowAd() {
        reportBidShow();
        if (listener != null) {
            listener.onShowAd(this);
        }
    }

    public void notifyCloseAd() {
        if (listener != null) {
            listener.onCloseAd(this);
        }
    }

    @Override
    public void notifyShowAdError(int type, String message) {
        reportShowAdError(type, message);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void requestTimeOut() {
        // Goes through notifyRequestAdFail, so the timeout is both reported and passed to the
        // listener.
        notifyRequestAdFail("timeout");
    }
}
