/*
 * Carries the creative fields of an S2S bid as a plain holder, with a getter and a setter for each
 * field except w and h, which can only be set.
 */
package com.facebook.biddingkit.bidbean;

import java.util.ArrayList;
import java.util.List;

/**
 * The creative an S2S bid brings: rich media (type 1, HTML content) or an image (type 2), with
 * the trackers to call on impression and click.
 */
public class BidMediaBean {

    /**
     * Stays 0 until setMediaType is called.
     */
    private int mediaType;
    private String mediaContent;
    private String imgUrl;
    private String ctaUrl;
    /**
     * w and h stay 0 until set.
     */
    private int w;
    private int h;
    /**
     * Both tracker lists start empty, so their getters never return null unless a setter is given
     * null.
     */
    private List<String> impressiontrackers = new ArrayList<>();
    private List<String> clicktrackers = new ArrayList<>();

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaContent() {
        return mediaContent;
    }

    public void setMediaContent(String mediaContent) {
        this.mediaContent = mediaContent;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCtaUrl() {
        return ctaUrl;
    }

    public void setCtaUrl(String ctaUrl) {
        this.ctaUrl = ctaUrl;
    }

    public void setW(int w) {
        this.w = w;
    }

    public void setH(int h) {
        this.h = h;
    }

    public List<String> getImpressiontrackers() {
        return impressiontrackers;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it show here.
     */
    public void setImpressiontrackers(List<String> impressiontrackers) {
        this.impressiontrackers = impressiontrackers;
    }

    public List<String> getClicktrackers() {
        return clicktrackers;
    }

    public void setClicktrackers(List<String> clicktrackers) {
        this.clicktrackers = clicktrackers;
    }
}
