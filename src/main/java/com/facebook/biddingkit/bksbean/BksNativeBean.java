/*
 * Holds the w, h and linearity ints of a native creative; each stays 0 until its setter is called.
 */
package com.facebook.biddingkit.bksbean;

/**
 * The native creative of a BKS impression.
 */
public class BksNativeBean {

    private int w;
    private int h;
    private int linearity;

    public void setW(int w) {
        this.w = w;
    }

    public void setH(int h) {
        this.h = h;
    }

    public void setLinearity(int linearity) {
        this.linearity = linearity;
    }
}
