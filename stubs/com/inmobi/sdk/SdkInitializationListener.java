// Stand-in for the InMobi SDK, written for this project: no network, no rendering.
package com.inmobi.sdk;

import androidx.annotation.Nullable;

public interface SdkInitializationListener {

    /** error is null when the SDK started. */
    void onInitializationComplete(@Nullable Error error);
}
