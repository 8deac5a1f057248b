// Stand-in for the Mintegral SDK, written for this project: a banner. It is a plain View:
// attached to a window it logs an impression, clicked it reports a click.
package com.mbridge.msdk.out;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.function.Consumer;

public class MBBannerView extends FrameLayout {

    private String unitId;
    private MBridgeIds ids;
    private BannerAdListener listener;
    private boolean loaded;

    public MBBannerView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (loaded) {
                deliver(l -> l.onClick(ids));
            }
        });
    }

    public void init(BannerSize size, String placementId, String unitId) {
        this.unitId = unitId;
        this.ids = new MBridgeIds(placementId, unitId);
    }

    /** The stand-in's banner has no close button. */
    public void setAllowShowCloseBtn(boolean allow) {
    }

    /** The stand-in's banner never refreshes itself. */
    public void setRefreshTime(int seconds) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadFromBid(String bidToken) {
        boolean fill = MBStandIn.given(unitId, bidToken);
        deliver(l -> {
            loaded = fill;
            if (fill) {
                l.onLoadSuccessed(ids);
            } else {
                l.onLoadFailed(ids, "no ad for this bid");
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) {
            deliver(l -> l.onLogImpression(ids));
        }
    }

    public void release() {
        loaded = false;
        listener = null;
    }

    private void deliver(Consumer<BannerAdListener> event) {
        MBStandIn.post(() -> {
            if (listener != null) {
                event.accept(listener);
            }
        });
    }
}
