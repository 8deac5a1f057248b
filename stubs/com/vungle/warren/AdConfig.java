// Stand-in for the Vungle SDK, written for this project: options of a played ad.
package com.vungle.warren;

public class AdConfig {

    public enum AdSize { BANNER }

    /** The stand-in plays no sound, so there is nothing to mute. */
    public void setMuted(boolean muted) {
    }
}
