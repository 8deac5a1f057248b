/*
 * Holds one impression's fields for an S2S request; the fields have setters only. Video and Banner
 * are created with the bean, so getVideo and getBanner never return null and callers fill them in
 * place.
 */
package com.facebook.biddingkit.bidbean;

/**
 * One impression of an S2S request, with the video and banner sizes it takes.
 */
public class BidImpBean {

    /**
     * The three strings stay null until set.
     */
    private String adzTag;
    private String tagId;
    private String token;
    private Video video = new Video();
    private Banner banner = new Banner();

    public void setAdzTag(String adzTag) {
        this.adzTag = adzTag;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Video getVideo() {
        return video;
    }

    public Banner getBanner() {
        return banner;
    }

    /**
     * All six values are ints that stay 0 until their setter is called.
     */
    public static class Video {
        private int height;
        private int weight;
        private int minDuration;
        private int maxDuration;
        private int boxingAllowed;
        private int pos;

        public void setHeight(int height) {
            this.height = height;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public void setMinDuration(int minDuration) {
            this.minDuration = minDuration;
        }

        public void setMaxDuration(int maxDuration) {
            this.maxDuration = maxDuration;
        }

        public void setBoxingAllowed(int boxingAllowed) {
            this.boxingAllowed = boxingAllowed;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }
    }

    /**
     * Both sizes stay 0 until set.
     */
    public static class Banner {
        private int weight;
        private int height;

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
