// Stand-in for the Mintegral SDK, written for this project: a full-screen rewarded video
// loaded from a bid. showFromBid() puts a view over the activity (see MBStandIn.showFullScreen):
// clicking it is a click, its close button (android.R.id.closeButton) closes the ad. The
// stand-in's video has no length, so it is completed as soon as it is shown.
package com.mbridge.msdk.out;

import android.app.Activity;
import android.content.Context;

import java.util.function.Consumer;

public class MBBidRewardVideoHandler {

    private final Context context;
    private final String unitId;
    private final MBridgeIds ids;
    private RewardVideoListener listener;
    private boolean ready;

    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        this.context = context;
        this.unitId = unitId;
        this.ids = new MBridgeIds(placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void loadFromBid(String bidToken) {
        boolean fill = MBStandIn.given(unitId, bidToken);
        deliver(l -> {
            ready = fill;
            if (fill) {
                l.onLoadSuccess(ids);
                l.onVideoLoadSuccess(ids);
            } else {
                l.onVideoLoadFail(ids, "no ad for this bid");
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
        MBStandIn.showFullScreen((Activity) context, () -> deliver(l -> l.onVideoAdClicked(ids)),
                () -> deliver(l -> l.onAdClose(ids, new RewardInfo())));
        deliver(l -> l.onAdShow(ids));
        deliver(l -> l.onVideoComplete(ids));
    }

    private void deliver(Consumer<RewardVideoListener> event) {
        MBStandIn.post(() -> {
            if (listener != null) {
                event.accept(listener);
            }
        });
    }
}
