// Stand-in for the Mintegral SDK, written for this project: what a banner bid asks for.
package com.mbridge.msdk.mbbid.out;

public class BannerBidRequestParams {

    final String placementId;
    final String unitId;

    /** The stand-in bids the same for every size. */
    public BannerBidRequestParams(String placementId, String unitId, int width, int height) {
        this.placementId = placementId;
        this.unitId = unitId;
    }
}
