/*
 * Maps a Chartboost ad format to the controller that serves it, and passes the context and both
 * configs on to the new controller. Callers get a factory from getFactory and then call create.
 */
package com.facebook.chartboost.adapter.ads;

import ads.bid.config.BidConfig;
import ads.bid.config.PlatformConfig;

import android.content.Context;

import com.facebook.biddingkit.gen.ChartboostAdFormat;
import com.facebook.ads.controller.AdController;

public abstract class ChartboostControllerFactory {
    public abstract AdController create(
            ChartboostAdFormat adFormat,
            BidConfig bidConfig,
            Context context,
            PlatformConfig xmConfig);

    /**
     * Each call returns a new anonymous factory that holds no state, so any two instances behave
     * the same.
     */
    public static ChartboostControllerFactory getFactory(){
        return new ChartboostControllerFactory(){
            @Override
            public AdController create(ChartboostAdFormat adFormat, BidConfig bidConfig, Context context, PlatformConfig platformConfig) {
                switch (adFormat){
                    case BANNER:
                        return  new BannerAdController(context, bidConfig, platformConfig);
                    case INTERSTITIAL:
                        return  new ChartboostInterstitialController(context, bidConfig, platformConfig);
                    case REWARDED_VIDEO:
                        return  new RewardedVideoController(context, bidConfig, platformConfig);
                    // Any format other than the three above throws, so callers must pass only
                    // banner, interstitial or rewarded video.
                    default:
                        throw new IllegalStateException("Ad Format not matched by Chartboost controller");
                }
            }
        };
    }
}
