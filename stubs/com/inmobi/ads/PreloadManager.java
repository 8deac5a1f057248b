// Stand-in for the InMobi SDK, written for this project: no network, no rendering.
package com.inmobi.ads;

/** preload fetches the ad and its bid; load then loads what was fetched. */
public interface PreloadManager {

    void preload();

    void load();
}
