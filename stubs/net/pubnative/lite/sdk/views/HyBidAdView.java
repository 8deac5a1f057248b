// Stand-in for the HyBid SDK, written for this project: a banner fills when its zone id is given,
// priced by the setting stub.hybid.price (CPM, default 1.5); clicking the view is the ad's click.
package net.pubnative.lite.sdk.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

public class HyBidAdView extends FrameLayout {

    public interface Listener {
        void onAdLoaded();

        void onAdLoadFailed(Throwable error);

        void onAdImpression();

        void onAdClick();
    }

    private Listener listener;
    private boolean autoShowOnLoad = true;
    private boolean loaded;
    private int bidPoints;

    public HyBidAdView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (loaded && listener != null) {
                listener.onAdClick();
            }
        });
    }

    public void setAutoShowOnLoad(boolean autoShowOnLoad) {
        this.autoShowOnLoad = autoShowOnLoad;
    }

    public void load(String zoneId, Listener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(zoneId)) {
                listener.onAdLoadFailed(new IllegalArgumentException("Zone id missing"));
                return;
            }
            bidPoints = (int) Math.round(Double.parseDouble(System.getProperty("stub.hybid.price", "1.5")) * 1000);
            loaded = true;
            listener.onAdLoaded();
            if (autoShowOnLoad) {
                show();
            }
        });
    }

    /** The price of the loaded ad in thousandths of its CPM. */
    public Integer getBidPoints() {
        return bidPoints;
    }

    /** Displays the loaded ad: its impression is posted to the main thread. */
    public void show() {
        if (loaded) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    listener.onAdImpression();
                }
            });
        }
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }
}
