/*
 * One shared helper keeps the last context given to getInstance and at most one overlay view.
 * addFullScreenView first removes any earlier overlay. It then adds a transparent, full-size view
 * to the activity's decor view that takes every touch and calls the callback on each press.
 * removeFullScreenView detaches the overlay and forgets it.
 */
package com.jh.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A transparent overlay over the current screen, laid over a full-screen ad; touching it closes
 * the ad.
 */
public class FullScreenViewHelper {

    public interface Callback {
        void onTouchCloseAd();
    }

    private static FullScreenViewHelper instance;

    private Context context;
    private View overlay;

    public static synchronized FullScreenViewHelper getInstance(Context context) {
        if (instance == null) {
            instance = new FullScreenViewHelper();
        }
        // Each call replaces the stored context, so the overlay goes onto the latest caller's
        // activity.
        instance.context = context;
        return instance;
    }

    /**
     * Only an Activity has a screen to lay the overlay on; any other context adds nothing.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void addFullScreenView(final Callback callback) {
        removeFullScreenView();
        if (!(context instanceof Activity)) {
            return;
        }
        ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        overlay = new View(context);
        overlay.setBackgroundColor(Color.TRANSPARENT);
        overlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press starts a close; moves and releases of the same touch are
                // swallowed without a callback.
                if (event.getAction() == MotionEvent.ACTION_DOWN && callback != null) {
                    callback.onTouchCloseAd();
                }
                // Returning true consumes every touch, so nothing beneath the overlay receives it.
                return true;
            }
        });
        decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void removeFullScreenView() {
        if (overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        // Cleared even when the overlay had no parent, so the next add starts fresh.
        overlay = null;
    }
}
