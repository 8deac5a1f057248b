// Stand-in for the Mintegral SDK, written for this project: a full-screen interstitial
// loaded from a bid. showFromBid() puts a view over the activity (see MBStandIn.showFullScreen):
// clicking it is a click, its close button (android.R.id.closeButton) closes the ad.
package com.mbridge.msdk.newinterstitial.out;

import android.app.Activity;
import android.content.Context;

import com.mbridge.msdk.out.MBStandIn;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import java.util.function.Consumer;

public class MBBidInterstitialVideoHandler {

    private final Context context;
    private final String unitId;
    private final MBridgeIds ids;
    private NewInterstitialListener listener;
    private boolean ready;

    public MBBidInterstitialVideoHandler(Context context, String placementId, String unitId) {
        this.context = context;
        this.unitId = unitId;
        this.ids = new MBridgeIds(placementId, unitId);
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    public void loadFromBid(String bidToken) {
        boolean fill = MBStandIn.given(unitId, bidToken);
        deliver(l -> {
            ready = fill;
            if (fill) {
                l.onLoadCampaignSuccess(ids);
                l.onResourceLoadSuccess(ids);
            } else {
                l.onResourceLoadFail(ids, "no ad for this bid");
            }
        });
    }

    public boolean isBidReady() {
        return ready;
    }

    /** Shows a ready ad once; context must be an Activity. */
    public void showFromBid() {
        if (!ready) {
            deliver(l -> l.onShowFail(ids, "no ad is ready"));
            return;
        }
        ready = false;
        MBStandIn.showFullScreen((Activity) context, () -> deliver(l -> l.onAdClicked(ids)),
                () -> deliver(l -> l.onAdClose(ids, new RewardInfo())));
        deliver(l -> l.onAdShow(ids));
        deliver(l -> l.onVideoComplete(ids));
    }

    private void deliver(Consumer<NewInterstitialListener> event) {
        MBStandIn.post(() -> {
            if (listener != null) {
                event.accept(listener);
            }
        });
    }
}
