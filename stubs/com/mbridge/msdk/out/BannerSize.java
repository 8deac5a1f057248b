// Stand-in for the Mintegral SDK, written for this project.
package com.mbridge.msdk.out;

public class BannerSize {

    /** The stand-in's banner takes the size that its container gives it. */
    public BannerSize(int type, int width, int height) {
    }
}
