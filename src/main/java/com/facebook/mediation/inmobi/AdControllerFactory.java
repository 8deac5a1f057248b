/*
 * Maps an integer ad format to an InMobi-backed AdController: 0 gives banner, 1 native, 2
 * interstitial and 3 video. Any other value throws IllegalStateException. createFactory returns an
 * anonymous subclass, so callers reach the mapping only through the abstract createController
 * method.
 */
package com.facebook.mediation.inmobi;

import ads.bid.config.BidConfig;

import android.content.Context;

import com.facebook.ads.controller.AdController;

public abstract class AdControllerFactory {
    /**
     * Creates a factory that maps an ad format index to its controller.
     */
    public static AdControllerFactory createFactory() {
        return new AdControllerFactory() {

            @Override
            public AdController createController(int adFormat, BidConfig bidSetting, Context context) {
                switch (adFormat) {
                    case 1:
                        return new InMobiNativeController(context, bidSetting);
                    case 2:
                        return new InMobiInterstitialController(context, bidSetting);
                    case 0:
                        return new InMobiBannerController(context, bidSetting);
                    case 3:
                        return new InMobiVideoController(context, bidSetting);
                    default:
                        // Reached for any index outside 0 to 3, such as -1 or 4. No fallback
                        // controller is made.
                        throw new IllegalStateException("Ad Format not matched by Facebook controller");

                }
            }
        };
    }

    public abstract AdController createController(int adFormat, BidConfig bidSetting, Context context);
}
