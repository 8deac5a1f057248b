// Stand-in for the Chartboost Helium SDK, written for this project: no network, no rendering.
package com.chartboost.heliumsdk.ad;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chartboost.heliumsdk.domain.ChartboostMediationAdException;

import java.util.Map;

/** Callbacks of a full-screen ad, on the main thread; an error is null on success. */
public interface HeliumFullscreenAdListener {

    void onAdCached(@NonNull String placementName, @NonNull String heliumAdId, @NonNull Map<String, String> extras, @Nullable ChartboostMediationAdException error);

    void onAdShown(@NonNull String placementName, @Nullable ChartboostMediationAdException error);

    void onAdImpressionRecorded(@NonNull String placementName);

    void onAdClicked(@NonNull String placementName);

    void onAdRewarded(@NonNull String placementName);

    void onAdClosed(@NonNull String placementName, @Nullable ChartboostMediationAdException error);
}
