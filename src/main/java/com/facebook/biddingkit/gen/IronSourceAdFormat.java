package com.facebook.biddingkit.gen;

/**
 * The IronSource ad formats.
 */
public enum IronSourceAdFormat {
    INTERSTITIAL,
    REWARDED_VIDEO
}
