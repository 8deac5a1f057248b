/*
 * Defines the lifecycle each adapter implements, from starting a request through show, click,
 * pause and finish, and supplies the report methods they share. Every report method funnels into
 * report, which logs one line with the event name, the adz code, the platform id and an optional
 * detail.
 */
package com.jh.adapters;

import android.content.Context;

import ads.bid.config.AdzConfig;
import ads.bid.config.PlatformConfig;

import com.jh.utils.LogUtils;

import java.util.HashMap;

/**
 * The base of every ad adapter, waterfall or bid. Each report records the event with the
 * adapter's adz code and platform id.
 */
public abstract class AdsAdapter {

    protected Context ctx;
    protected AdzConfig adzConfig;
    protected PlatformConfig adPlatConfig;
    protected boolean isBid = false;
    /**
     * Winning-bid details, read here only by reportBidShow.
     */
    protected HashMap<String, String> winMap;

    public int getAdPlatId() {
        // Zero when no platform config has been set.
        return adPlatConfig == null ? 0 : adPlatConfig.platId;
    }

    /**
     * Starts the adapter's request; false when it could not start.
     */
    public abstract boolean handle(int result);

    public abstract void notifyRequestAdSuccess();

    public abstract void notifyRequestAdFail(String msg);

    public abstract void notifyClickAd();

    public abstract void notifyShowAd();

    public abstract void notifyShowAdError(int type, String message);

    public abstract void onResume();

    public abstract void onPause();

    public abstract void requestTimeOut();

    public abstract void finish();

    public void addFullScreenView() {
    }

    public void setReaAdListener(Object listener) {
    }

    public boolean onBackPressed() {
        return false;
    }

    public void setWinMap(HashMap<String, String> winMap) {
        this.winMap = winMap;
    }

    public void reportRequestAd() {
        report("request", "");
    }

    /**
     * Despite its name this logs the "fill" event.
     */
    public void reportRequest() {
        report("fill", "");
    }

    public void reportRequestAdFail(String error) {
        report("fail", error);
    }

    public void reportBidShow() {
        // The win map's contents are attached as the detail, or nothing when no map was set.
        report("show", winMap == null ? "" : winMap.toString());
    }

    public void reportClick() {
        report("click", "");
    }

    public void reportVideoCompletedAd() {
        report("completed", "");
    }

    public void reportShowAdError(int type, String message) {
        // Type and message are joined by a space, so type 2 with "timeout" logs "2 timeout".
        report("show_error", type + " " + message);
    }

    public void reportBidPriceRequest() {
        report("bid_request", "");
    }

    public void reportBidPriceRequestSuccess() {
        report("bid_success", "");
    }

    public void reportBidPriceRequestFail(String error) {
        report("bid_fail", error);
    }

    public void reportBidPriceHeigh() {
        report("bid_win", "");
    }

    private void report(String event, String detail) {
        // A missing adz config logs an empty adz code instead of throwing.
        String adzCode = adzConfig == null ? "" : adzConfig.adzCode;
        LogUtils.LogDByDebug("report " + event + " adzCode " + adzCode + " platId " + getAdPlatId() + " " + detail);
    }
}
