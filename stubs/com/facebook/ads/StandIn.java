// Stand-in for the Facebook Audience Network SDK, written for this project: what its ads share. No network, no real rendering.
package com.facebook.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

final class StandIn {

    private StandIn() {
    }

    /** Runs an SDK callback on the main thread, where the SDK delivers them. */
    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /** An ad fills only when all its ids are given. */
    static boolean given(String... ids) {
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
    static void showFullScreen(Activity activity, Runnable onClick, Runnable onClose) {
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
