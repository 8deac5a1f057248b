package com.pubmatic.sdk.common.base;

import android.view.View;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.SdkError;

/**
 * Defines callback for various life cycle events of Ad View.
 */
@MainThread
public interface AdViewListener {

    /**
     * Callback method, once ad has been loaded successfully.
     */
    void onAdLoaded();

    /**
     * Callback method, which is fired when loading the ad failed.
     *
     * @param errorCode specifies error code.
     */
    void onAdFailed(int errorCode);

    /**
     * Callback method, which is fired after clicking ad.
     */
    void onAdClicked();

    /**
     * Callback method which receives an error related to the ad.
     *
     * @param error Object of {@link SdkError} associated with ad.
     */
    void onBidReceived(@NonNull SdkError error);

    /**
     * Callback method, which is fired after recording of ad impression.
     */
    void onAdImpression();

    /**
     * Callback method, which is fired after ad expires.
     */
    void onAdExpired();

    /**
     * Callback method, which is fired once ad view is ready.
     *
     * @param adView Ad view.
     * @param bid    Object of {@link Bid}
     */
    void onAdViewReady(@NonNull View adView, @Nullable Bid bid);

    /**
     * Callback method, which is fired after user closes ad.
     */
    void onAdClosed();

    /**
     * Callback method, which is fired after ad dismisses.
     */
    void onAdDismissed();
}
