/*
 * Picks the AdController for a Smaato ad format: create returns an anonymous factory whose
 * createController maps the format to a controller built from the context and bid config.
 */
package com.facebook.bidding.adapters.smaato.factory;

import ads.bid.config.BidConfig;

import android.content.Context;

import com.facebook.ads.controller.AdController;
import com.facebook.bidding.factory.SmaatoBannerAdapter;
import com.facebook.biddingkit.gen.SmaatoAdFormat;

public abstract class AdControllerFactory {

    public abstract AdController createController(SmaatoAdFormat adFormat, BidConfig bidConfig, Context context);

    public static AdControllerFactory create() {
        return new AdControllerFactory() {
            @Override
            public AdController createController(SmaatoAdFormat adFormat, BidConfig bidConfig, Context context) {
                // Banner, interstitial and rewarded video all yield a SmaatoBannerAdapter; any
                // other format throws IllegalStateException, and a null format throws
                // NullPointerException at the switch.
                switch (adFormat) {
                    case BANNER:
                        return new SmaatoBannerAdapter(context, bidConfig);
                    case INTERSTITIAL:
                        return new SmaatoBannerAdapter(context, bidConfig);
                    case REWARDED_VIDEO:
                        return new SmaatoBannerAdapter(context, bidConfig);
                    default:
                        throw new IllegalStateException("Ad Format not matched by Facebook controller");
                }
            }
        };
    }
}
