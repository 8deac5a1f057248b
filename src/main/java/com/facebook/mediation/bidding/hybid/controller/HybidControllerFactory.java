/*
 * Maps a HyBid format code to its controller. Codes 0 and 3 both give a banner controller, 1 gives
 * an interstitial controller and 4 a rewarded video controller. Code 2 and any other value fall
 * through to IllegalStateException. Each create call returns a new stateless factory.
 */
package com.facebook.mediation.bidding.hybid.controller;

import ads.bid.config.BidConfig;

import android.content.Context;

import com.facebook.ads.controller.AdController;

public abstract class HybidControllerFactory {

    public static HybidControllerFactory create() {
        return new HybidControllerFactory() {
            @Override
            public AdController createController(int adType, BidConfig bidConfig, Context context) {
                switch (adType) {
                    case 0: {
                        return new HybidBannerController(context, bidConfig);
                    }
                    case 3: {
                        return new HybidBannerController(context, bidConfig);
                    }
                    case 1: {
                        return new HybidInterstitialController(context, bidConfig);
                    }
                    case 4: {
                        return new HybidVideoController(context, bidConfig);
                    }
                }
                throw new IllegalStateException("Ad Format not matched by Facebook controller");
            }
        };
    }

    /**
     * HybidAdapter.setConfig calls this with the config's adzType.
     */
    public abstract AdController createController(int adType,
                                                  BidConfig bidConfig,
                                                  Context context);
}
