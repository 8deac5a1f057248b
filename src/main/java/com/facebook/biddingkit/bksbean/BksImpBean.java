/*
 * Describes one impression with its ids, instl flag, display manager and banner, video and native
 * parts. Native starts null and is filled only through setNativeBean, while the video's ext is
 * built with the video, so getVideo().getExt() needs no null check as long as a video is set.
 */
package com.facebook.biddingkit.bksbean;

import com.google.gson.annotations.SerializedName;

/**
 * One impression of a BKS bidder's request. Banner and video start filled in; a caller clears the
 * ones it does not send.
 */
public class BksImpBean {

    private String id;
    private String tagid;
    private int instl;
    private String displaymanager;
    private Banner banner = new Banner();
    private Video video = new Video();
    /**
     * native is a Java keyword and cannot name a field, so this annotation gives the JSON key;
     * Gson leaves out null fields by default, so an impression without setNativeBean carries no
     * native part.
     */
    @SerializedName("native")
    private BksNativeBean nativeBean;

    public void setId(String id) {
        this.id = id;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public void setInstl(int instl) {
        this.instl = instl;
    }

    public void setDisplaymanager(String displaymanager) {
        this.displaymanager = displaymanager;
    }

    public Banner getBanner() {
        return banner;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public void setNativeBean(BksNativeBean nativeBean) {
        this.nativeBean = nativeBean;
    }

    /**
     * w and h stay 0 until set.
     */
    public static class Banner {
        private int w;
        private int h;

        public void setW(int w) {
            this.w = w;
        }

        public void setH(int h) {
            this.h = h;
        }
    }

    public static class Video {
        private int w;
        private int h;
        private int linearity;
        private VideoExt ext = new VideoExt();

        public void setW(int w) {
            this.w = w;
        }

        public void setH(int h) {
            this.h = h;
        }

        public void setLinearity(int linearity) {
            this.linearity = linearity;
        }

        public VideoExt getExt() {
            return ext;
        }
    }

    public static class VideoExt {
        private String videotype;
        private boolean rewarded;
        /**
         * The field keeps its is prefix, so Gson writes its key as isSkippable.
         */
        private boolean isSkippable;

        public void setVideotype(String videotype) {
            this.videotype = videotype;
        }

        public void setRewarded(boolean rewarded) {
            this.rewarded = rewarded;
        }

        public void setIsSkippable(boolean isSkippable) {
            this.isSkippable = isSkippable;
        }
    }
}
