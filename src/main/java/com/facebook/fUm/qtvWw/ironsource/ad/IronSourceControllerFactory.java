/*
 * Picks the ironSource controller for an ad format and hands the context to it.
 */
package com.facebook.fUm.qtvWw.ironsource.ad;

import android.content.Context;

import com.facebook.biddingkit.gen.IronSourceAdFormat;
import com.facebook.ads.controller.AdController;

public abstract class IronSourceControllerFactory {
    public abstract AdController create(IronSourceAdFormat adFormat, Context appContext);

    public static IronSourceControllerFactory getFactory() {
        return new IronSourceControllerFactory() {
            @Override
            public AdController create(IronSourceAdFormat adFormat, Context appContext) {
                // Only interstitial and rewarded video are served. Any other format throws
                // IllegalStateException, so callers must resolve the format to one of these two
                // first.
                switch (adFormat){
                    case INTERSTITIAL:
                        return new IronSourceInterstitialController(appContext);
                    case REWARDED_VIDEO:
                        return new IronSourceRewardedVideoController(appContext);
                    default:
                        throw new IllegalStateException("Ad Format not matched by IronSource controller");
                }
            }
        };
    }
}
