/*
 * Each constant stores a portrait and a landscape size, and getWidth and getHeight choose between
 * them by the landscape flag.
 */
package com.facebook.biddingkit.gen;

/**
 * The Smaato ad formats with their size in each orientation.
 */
public enum SmaatoAdFormat {
    BANNER(320, 50, 320, 50),
    /**
     * In landscape the size turns to 480 by 320, while BANNER stays 320 by 50 either way.
     */
    INTERSTITIAL(320, 480, 480, 320),
    REWARDED_VIDEO(320, 480, 480, 320);

    private final int width;
    private final int height;
    private final int landscapeWidth;
    private final int landscapeHeight;

    SmaatoAdFormat(int width, int height, int landscapeWidth, int landscapeHeight) {
        this.width = width;
        this.height = height;
        this.landscapeWidth = landscapeWidth;
        this.landscapeHeight = landscapeHeight;
    }

    public int getWidth(boolean landscape) {
        return landscape ? landscapeWidth : width;
    }

    public int getHeight(boolean landscape) {
        return landscape ? landscapeHeight : height;
    }
}
