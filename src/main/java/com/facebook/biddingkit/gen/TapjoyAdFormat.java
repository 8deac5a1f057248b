package com.facebook.biddingkit.gen;

/**
 * The Tapjoy ad formats: a rewarded video is watched to its end, an interstitial can be skipped.
 */
public enum TapjoyAdFormat {
    REWARDED_VIDEO(true, false),
    INTERSTITIAL(false, true);

    private final boolean rewarded;
    private final boolean skippable;

    TapjoyAdFormat(boolean rewarded, boolean skippable) {
        this.rewarded = rewarded;
        this.skippable = skippable;
    }

    public boolean isRewarded() {
        return rewarded;
    }

    public boolean isSkippable() {
        return skippable;
    }
}
