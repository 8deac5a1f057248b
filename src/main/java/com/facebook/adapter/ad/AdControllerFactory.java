/*
 * Turns a Facebook bid format into the matching ad controller. create() returns an anonymous
 * implementation whose createController switches on the format and builds a new controller on each
 * call, handing it the same context and bid config. Four formats are handled, and any other value
 * throws IllegalStateException instead of returning null.
 */
package com.facebook.adapter.ad;

import android.content.Context;

import ads.bid.config.BidConfig;

import com.facebook.ads.controller.AdController;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;

public abstract class AdControllerFactory {

    public static AdControllerFactory create() {
        return new AdControllerFactory() {
            @Override
            public AdController createController(FacebookAdBidFormat facebookAdBidFormat,
                                                 BidConfig bidConfig, Context context) {
                switch (facebookAdBidFormat) {
                    case BANNER_HEIGHT_50:
                        return new FacebookBannerAd(context, bidConfig);
                    case NATIVE_BANNER:
                        return new FacebookNativeBannerAd(context, bidConfig);
                    case INTERSTITIAL:
                        return new InterstitialController(context, bidConfig);
                    case REWARDED_VIDEO:
                        return new FacebookRewardedVideoAd(context, bidConfig);
                    default:
                        throw new IllegalStateException("Ad Format not matched by Facebook controller");
                }
            }

        };
    }

    /**
     * Returns a new controller on every call; nothing is cached or reused here.
     */
    public abstract AdController createController(FacebookAdBidFormat adFormat,
                                                  BidConfig bidConfig, Context context);

}
