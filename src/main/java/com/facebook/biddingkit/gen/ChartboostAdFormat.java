package com.facebook.biddingkit.gen;

/**
 * The Chartboost ad formats.
 */
public enum ChartboostAdFormat {
    BANNER,
    INTERSTITIAL,
    REWARDED_VIDEO
}
