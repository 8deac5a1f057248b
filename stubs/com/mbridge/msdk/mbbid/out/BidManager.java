// Stand-in for the Mintegral SDK, written for this project: a bid for one unit (see
// com.mbridge.msdk.out.MBStandIn for when it fills and at what price).
package com.mbridge.msdk.mbbid.out;

import com.mbridge.msdk.out.MBStandIn;

import java.util.UUID;

public class BidManager {

    private final String unitId;
    private BidListennning listener;

    public BidManager(String placementId, String unitId) {
        this.unitId = unitId;
    }

    public BidManager(BannerBidRequestParams params) {
        this(params.placementId, params.unitId);
    }

    public void setBidListener(BidListennning listener) {
        this.listener = listener;
    }

    /** Answers the listener on the main thread. */
    public void bid() {
        BidListennning l = listener;
        boolean fill = MBStandIn.given(unitId);
        MBStandIn.post(() -> {
            if (l == null) {
                return;
            }
            if (fill) {
                l.onSuccessed(new BidResponsed(MBStandIn.price(), UUID.randomUUID().toString()));
            } else {
                l.onFailed("unit id is empty");
            }
        });
    }
}
