/*
 * Maps a Vungle ad format to the controller that requests and shows that kind of ad, and hands
 * each controller the same context and bid config. create returns an anonymous implementation in
 * which each of the four known formats gets its own controller class, and any other value throws
 * IllegalStateException.
 */
package com.facebook.vungle.bidding.ad;

import ads.bid.config.BidConfig;

import android.content.Context;

import com.facebook.biddingkit.gen.VungleAdFormat;
import com.facebook.ads.controller.AdController;

/**
 * Factory for creating AdController objects by ad format.
 */

public abstract class AdControllerFactory {

    public static AdControllerFactory create() {
        return new AdControllerFactory() {
            @Override
            public AdController createController(VungleAdFormat adFormat, BidConfig bidConfig, Context ctx) {
                // A null format throws NullPointerException from the enum switch itself, before
                // any case is reached.
                switch (adFormat) {
                    case BANNER:
                        return new VungleBannerController(ctx, bidConfig);

                    case INTERSTITIAL:
                        return new VungleInterstitialController(ctx, bidConfig);

                    case SPLASH:
                        return new VungleSplashController(ctx, bidConfig);

                    case REWARDED_VIDEO:
                        return new VungleRewardedController(ctx, bidConfig);

                    default:
                        throw new IllegalStateException("Ad Format not matched by Facebook controller");
                }
            }
        };
    }

    public abstract AdController createController(VungleAdFormat adFormat, BidConfig bidConfig, Context ctx);

}
