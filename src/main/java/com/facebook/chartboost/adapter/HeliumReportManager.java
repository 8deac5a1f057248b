package com.facebook.chartboost.adapter;

import android.text.TextUtils;

import com.jh.utils.LogUtils;

/**
 * Reports a Helium ad's request, fill, show and click under the platform of the partner that won
 * its auction (mintegral 661, google 177, as the controllers map it). Each report is recorded
 * through LogUtils with the ad's key.
 */
public class HeliumReportManager {

    private static final HeliumReportManager instance = new HeliumReportManager();

    public static HeliumReportManager getInstance() {
        return instance;
    }

    /**
     * The report key of an ad won by partnerName, for an ad type numbered as adzType (0 banner,
     * 1 interstitial, 4 rewarded video): "661_1" for a mintegral interstitial. A partner without a
     * platform here gives an empty key, and the controllers then report nothing.
     */
    public String matchPlatformKey(String partnerName, int adType) {
        int platId = 0;
        if (TextUtils.equals(partnerName, "mintegral")) {
            platId = 661;
        } else if (partnerName != null && partnerName.contains("google")) {
            platId = 177;
        }
        return platId == 0 ? "" : platId + "_" + adType;
    }

    public void reportRequest(String key) {
        report("request", key);
    }

    public void reportFill(String key) {
        report("fill", key);
    }

    public void reportShow(String key) {
        report("show", key);
    }

    public void reportClick(String key) {
        report("click", key);
    }

    private void report(String event, String key) {
        LogUtils.LogDByDebug("Helium report " + event + " " + key);
    }
}
