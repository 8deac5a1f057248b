// Stand-in for the InMobi SDK, written for this project: no network, no rendering.
package com.inmobi.ads.listeners;

import com.inmobi.ads.InMobiBanner;

public abstract class BannerAdEventListener extends AdEventListener<InMobiBanner> {
}
