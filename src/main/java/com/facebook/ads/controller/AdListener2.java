package com.facebook.ads.controller;

public interface AdListener2 {

    /**
     * Called when ad loaded successfully.
     */
    void onAdLoaded();

    /**
     * Called when ad failed to load.
     */
    void onAdLoadFailed();

    /**
     * Called when request ad.
     */
    void onAdRequest();

    /**
     * Called when ad clicked.
     */
    void onAdClick();

    /**
     * Called when ad closed.
     */
    void onAdClosed();

    void onAdBidAuction();

    /**
     * The price is an int here, while controllers report bid prices as doubles.
     */
    void onAdBidPrice(int price);

    /**
     * The Hybid rewarded controller always passes an empty string.
     */
    void onAdRewarded(String rewardType);

    void onAdCompleted();

    void onAdShow();

    void onAdShowFailed(String message);
}
