// Stand-in for the InMobi SDK, written for this project: no network, no rendering.
package com.inmobi.ads.listeners;

import com.inmobi.ads.InMobiNative;

public abstract class NativeAdEventListener extends AdEventListener<InMobiNative> {
}
