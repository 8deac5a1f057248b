/*
 * Each constant fixes its instl flag, size, linearity and video type once in the constructor, and
 * the getters only read them back.
 */
package com.facebook.biddingkit.gen;

/**
 * The Facebook ad formats with what a BKS request says of each: interstitial flag, size,
 * linearity and video type.
 */
public enum FacebookAdBidFormat {
    /**
     * BANNER_HEIGHT_50 and NATIVE_BANNER hold equal values, so these fields alone cannot tell them
     * apart.
     */
    BANNER_HEIGHT_50(0, 320, 50, 0, null),
    NATIVE_BANNER(0, 320, 50, 0, null),
    INTERSTITIAL(1, 320, 480, 0, null),
    /**
     * Only this constant has linearity 1 and a video type; getVideoType() returns null for the
     * rest.
     */
    REWARDED_VIDEO(1, 320, 480, 1, "rewarded");

    private final int instl;
    private final int width;
    private final int height;
    private final int linearity;
    private final String videoType;

    FacebookAdBidFormat(int instl, int width, int height, int linearity, String videoType) {
        this.instl = instl;
        this.width = width;
        this.height = height;
        this.linearity = linearity;
        this.videoType = videoType;
    }

    public int getInstl() {
        return instl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getLinearity() {
        return linearity;
    }

    public String getVideoType() {
        return videoType;
    }
}
