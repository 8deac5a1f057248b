/*
 * Picks the Tapjoy controller for a TapjoyAdFormat. REWARDED_VIDEO gets TapjoyVideoController,
 * INTERSTITIAL gets TapjoyInterstitialController, and any other format throws
 * IllegalStateException. createFactory returns an anonymous subclass that implements
 * createController. A null format throws NullPointerException at the switch.
 */
package com.facebook.mediation.tapjoy.controller;

import ads.bid.config.BidConfig;

import android.content.Context;

import com.facebook.biddingkit.gen.TapjoyAdFormat;
import com.facebook.ads.controller.AdController;

/**
 * Creates the Tapjoy controller matching a Tapjoy ad format.
 */
public abstract class TapjoyControllerFactory {
    public TapjoyControllerFactory() {}

    public static TapjoyControllerFactory createFactory() {
        return new TapjoyControllerFactory() {
            @Override
            public AdController createController(TapjoyAdFormat adFormat, BidConfig bidSetting, Context context) {
                switch(adFormat) {
                    case REWARDED_VIDEO:
                        return new TapjoyVideoController(context, bidSetting);
                    case INTERSTITIAL:
                        return new TapjoyInterstitialController(context, bidSetting);
                    default:
                        throw new IllegalStateException("Ad Format not matched by Tapjoy controller");
                }
            }
        };
    }

    public abstract AdController createController(TapjoyAdFormat adFormat, BidConfig bidSetting, Context context);
}
