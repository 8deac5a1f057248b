// Stand-in for the Chartboost Helium SDK, written for this project: no network, no rendering.
package com.chartboost.heliumsdk.ad;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chartboost.heliumsdk.domain.ChartboostMediationAdException;

import java.util.Map;

/** Callbacks of a banner, on the main thread; an error is null on success. */
public interface HeliumBannerAdListener {

    void onAdCached(@NonNull String placementName, @NonNull String loadId, @NonNull Map<String, String> winningBidInfo, @Nullable ChartboostMediationAdException error);

    void onAdImpressionRecorded(@NonNull String placementName);

    void onAdClicked(@NonNull String placementName);
}
