// Stand-in for the Tapjoy SDK, written for this project: a placement's content fills once the SDK
// is connected and the placement name (and the auction data, where it is set) is given.
package com.tapjoy;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;

public class TJPlacement {
    private static TJPlacement shown;
    private final String name;
    private final TJPlacementListener listener;
    private TJPlacementVideoListener videoListener;
    private HashMap<String, String> auctionData;
    private boolean contentReady;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    /** The stand-in reports to no server, so the mediation name and version are not kept. */
    public void setMediationName(String mediationName) {
    }

    public void setAdapterVersion(String adapterVersion) {
    }

    public void setVideoListener(TJPlacementVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void setAuctionData(HashMap<String, String> auctionData) {
        this.auctionData = auctionData;
    }

    public void requestContent() {
        boolean fills = Tapjoy.isConnected() && !TextUtils.isEmpty(name)
                && (auctionData == null || !auctionData.isEmpty());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!fills) {
                listener.onRequestFailure(this, new TJError(204, "No content for " + name));
                return;
            }
            listener.onRequestSuccess(this);
            contentReady = true;
            listener.onContentReady(this);
        });
    }

    public boolean isContentReady() {
        return contentReady;
    }

    /** Shows the ready content once: onContentShow, and onVideoStart for a video placement. */
    public void showContent() {
        if (!contentReady) {
            return;
        }
        contentReady = false;
        shown = this;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onContentShow(this);
            if (videoListener != null) {
                videoListener.onVideoStart(this);
            }
        });
    }

    /** The user taps the content on screen. */
    public static void clickShownAd() {
        if (shown != null) {
            shown.listener.onClick(shown);
        }
    }

    /** The user watches the content on screen to its end (a video completes) and closes it. */
    public static void closeShownAd() {
        TJPlacement placement = shown;
        shown = null;
        if (placement == null) {
            return;
        }
        if (placement.videoListener != null) {
            placement.videoListener.onVideoComplete(placement);
        }
        placement.listener.onContentDismiss(placement);
    }
}
