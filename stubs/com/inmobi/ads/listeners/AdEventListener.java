// Stand-in for the InMobi SDK, written for this project: no network, no rendering.
package com.inmobi.ads.listeners;

import androidx.annotation.NonNull;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;

import java.util.Map;

/** The callbacks every InMobi ad kind gives, on the main thread. */
public abstract class AdEventListener<T> {

    public void onAdFetchSuccessful(@NonNull T ad, @NonNull AdMetaInfo info) {
    }

    public void onAdFetchFailed(@NonNull T ad, @NonNull InMobiAdRequestStatus status) {
    }

    public void onAdLoadSucceeded(@NonNull T ad, @NonNull AdMetaInfo info) {
    }

    public void onAdLoadFailed(@NonNull T ad, @NonNull InMobiAdRequestStatus status) {
    }

    public void onAdImpression(@NonNull T ad) {
    }

    public void onAdClicked(@NonNull T ad, Map<Object, Object> params) {
    }
}
