/*
 * Maps a numeric ad format to a new controller for that format: 0 gives a banner, 1 an
 * interstitial and 4 a video. Any other value throws IllegalStateException. create returns a fresh
 * anonymous factory on each call.
 */
package com.facebook.bidding.mintegral.ads;

import ads.bid.config.BidConfig;

import android.content.Context;

import com.facebook.ads.controller.AdController;

public abstract class AdControllerFactory {

    public static AdControllerFactory create() {
        return new AdControllerFactory() {
            @Override
            public AdController createAdapter(int format, BidConfig bidConfig, Context context) {

                switch (format) {
                    // banner
                    case 0: {
                        return new MintegralBannerController(context, bidConfig);
                    }
                    // interstitial
                    case 1: {
                        return new MintegralInterstitialAdapter(context, bidConfig);
                    }
                    // video
                    case 4: {
                        return new MintegralVideoController(context, bidConfig);
                    }
                    default:
                        throw new IllegalStateException("Ad Format not matched by Facebook controller");
                }
            }
        };

    }

    /**
     * Implementations get the format code first, then the bid config and context, which are passed
     * on to the controller's constructor.
     */
    public abstract AdController createAdapter( int fbFormat, BidConfig bidConfig,
                                               Context context);

}
