/*
 * Defines the contract for per-network ad controllers. preload2 loads an ad and counts a latch
 * down, and getBidPrice2 is read once the latch is released. Subclasses supply show, listener,
 * request, container and destroy.
 */
package com.facebook.ads.controller;

import android.view.ViewGroup;

import com.facebook.biddingkit.gen.Bid;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

public abstract class AdController {

    /**
     * By default nothing loads and the latch is never counted down, so a controller that does not
     * override this bids 0 from getBidPrice2.
     */
    public void preload2(CountDownLatch countDownLatch) {

    }

    public double getBidPrice2() {
        return 0;
    }

    public void setBidResult(boolean success, double bidPrice, int failReason, Map<String,Object> ext){

    }

    public abstract void show();

    public abstract void setListener(AdListener2 listener);

    public abstract void requestAd(Bid bidRequest);

    public abstract void setContainer(ViewGroup container);

    public abstract void destroy();
}
