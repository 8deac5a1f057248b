// Stand-in for the Vungle SDK, written for this project: the banner view that Banners hands out.
package com.vungle.warren;

import android.content.Context;
import android.widget.FrameLayout;

/** A plain view: clicking it is the ad's click. */
public class VungleBanner extends FrameLayout {

    VungleBanner(Context context, String placementId, PlayAdCallback callback) {
        super(context);
        setOnClickListener(v -> callback.onAdClick(placementId));
    }

    public void destroyAd() {
        setOnClickListener(null);
    }
}
