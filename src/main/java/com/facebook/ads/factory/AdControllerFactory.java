/*
 * Builds the ad controller for a format code. create returns a stateless anonymous factory. Its
 * createController turns the code into a Pangle controller built from the context and the bid
 * config, or throws IllegalStateException.
 */
package com.facebook.ads.factory;

import ads.bid.config.BidConfig;

import android.content.Context;

import com.facebook.ads.controller.AdController;

public abstract class AdControllerFactory {
    public static AdControllerFactory create() {
        return new AdControllerFactory() {
            @Override
            public AdController createController(int adType, BidConfig bidConfig, Context context) {
                // Types 0, 1, 2 and 4 give banner, interstitial, splash and rewarded controllers.
                // Type 3 and any other value reach the exception.
                switch (adType) {
                    case 0: {
                        return new PangleBannerController(context, bidConfig);
                    }
                    case 1: {
                        return new PangleInterstitialController(context, bidConfig);
                    }
                    case 2: {
                        return new PangleSplashController(context, bidConfig);
                    }
                    case 4: {
                        return new PangleRewardedController(context, bidConfig);
                    }
                }
                // Reached only when no case returned, so callers must pass a supported code or
                // catch this exception.
                throw new IllegalStateException("Ad Format not matched by Facebook controller");
            }
        };
    }

    /**
     * Implementations receive the format code, the bid settings and the context that each
     * controller keeps.
     */
    public abstract AdController createController(int adType,
                                                  BidConfig bidConfig,
                                                  Context context);
}
