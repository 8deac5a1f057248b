// Stand-in for the Pangle SDK, written for this project: what its ads share. No network, no real
// rendering. A load fills when a unit id is given, priced by the system property
// stub.pangle.price (default 1.5) in getMediaExtraInfo().get("price"); callbacks come on the main
// thread. A full-screen ad's show() puts a view over the activity: clicking it is a click, its
// close button (id android.R.id.closeButton) dismisses the ad.
package com.bytedance.sdk.openadsdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

public abstract class PAGStandInAd<L extends PAGStandInAd.InteractionListener> {

    public static final String PRICE_PROPERTY = "stub.pangle.price";

    public interface InteractionListener {
        void onAdShowed();

        void onAdClicked();

        void onAdDismissed();
    }

    public interface LoadListener<A> {
        void onError(int code, String message);

        void onAdLoaded(A ad);
    }

    private final Map<String, Object> mediaExtraInfo = new HashMap<>();
    protected L listener;

    protected PAGStandInAd() {
        mediaExtraInfo.put("price", Double.valueOf(System.getProperty(PRICE_PROPERTY, "1.5")));
    }

    /** Answers a load on the main thread: a new ad when the unit id is given, else an error. */
    protected static <A> void load(String unitId, Supplier<A> newAd, LoadListener<A> listener) {
        post(() -> {
            if (TextUtils.isEmpty(unitId)) {
                listener.onError(40006, "unit id is empty");
            } else {
                listener.onAdLoaded(newAd.get());
            }
        });
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    public void setAdInteractionListener(L listener) {
        this.listener = listener;
    }

    /** The last win or loss notice of any ad ("win 0.0", "loss 2.5"): the SDK would tell its server. */
    public static String lastNotice;

    public void win(Double price) {
        lastNotice = "win " + price;
    }

    public void loss(Double price, String reason, String winBidder) {
        lastNotice = "loss " + price;
    }

    /** Tells the listener of an event on the main thread, if one is set by then. */
    protected void deliver(Consumer<L> event) {
        post(() -> {
            if (listener != null) {
                event.accept(listener);
            }
        });
    }

    protected void showFullScreen(Activity activity) {
        FrameLayout ad = new FrameLayout(activity);
        ad.setOnClickListener(v -> deliver(InteractionListener::onAdClicked));
        View close = new View(activity);
        close.setId(android.R.id.closeButton);
        close.setOnClickListener(v -> {
            if (ad.getParent() != null) {
                ((ViewGroup) ad.getParent()).removeView(ad);
                deliver(InteractionListener::onAdDismissed);
            }
        });
        ad.addView(close, new FrameLayout.LayoutParams(96, 96, Gravity.TOP | Gravity.END));
        activity.addContentView(ad, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        deliver(InteractionListener::onAdShowed);
    }
}
