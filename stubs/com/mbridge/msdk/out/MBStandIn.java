// Stand-in for the Mintegral SDK, written for this project: what its ads share. No network, no real
// rendering. A bid fills when a unit id is given, priced by the system property
// stub.mintegral.price (default 1.2); an ad loads from a bid when its unit id and the bid token are
// given. Callbacks come on the main thread.
package com.mbridge.msdk.out;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class MBStandIn {

    public static final String PRICE_PROPERTY = "stub.mintegral.price";

    private MBStandIn() {
    }

    public static String price() {
        return System.getProperty(PRICE_PROPERTY, "1.2");
    }

    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public static boolean given(String... ids) {
        for (String id : ids) {
            if (TextUtils.isEmpty(id)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Puts a full-screen ad view over the activity. Clicking that view runs onClick; clicking its
     * close button (id android.R.id.closeButton) takes the ad away and runs onClose.
     */
    public static void showFullScreen(Activity activity, Runnable onClick, Runnable onClose) {
        FrameLayout ad = new FrameLayout(activity);
        ad.setOnClickListener(v -> onClick.run());
        View close = new View(activity);
        close.setId(android.R.id.closeButton);
        close.setOnClickListener(v -> {
            if (ad.getParent() != null) {
                ((ViewGroup) ad.getParent()).removeView(ad);
                onClose.run();
            }
        });
        ad.addView(close, new FrameLayout.LayoutParams(96, 96, Gravity.TOP | Gravity.END));
        activity.addContentView(ad, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
