// Stand-in for the HyBid SDK, written for this project: an interstitial fills when its zone id is
// given, priced by the setting stub.hybid.price (CPM, default 1.5).
package net.pubnative.lite.sdk.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class HyBidInterstitialAd {

    public interface Listener {
        void onInterstitialLoaded();

        void onInterstitialLoadFailed(Throwable error);

        void onInterstitialImpression();

        void onInterstitialDismissed();

        void onInterstitialClick();
    }

    private static HyBidInterstitialAd shown;
    private final String zoneId;
    private final Listener listener;
    private boolean ready;
    private int bidPoints;

    public HyBidInterstitialAd(Context context, String zoneId, Listener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(zoneId)) {
                listener.onInterstitialLoadFailed(new IllegalArgumentException("Zone id missing"));
                return;
            }
            bidPoints = (int) Math.round(Double.parseDouble(System.getProperty("stub.hybid.price", "1.5")) * 1000);
            ready = true;
            listener.onInterstitialLoaded();
        });
    }

    /** The price of the loaded ad in thousandths of its CPM. */
    public Integer getBidPoints() {
        return bidPoints;
    }

    public boolean isReady() {
        return ready;
    }

    /** Shows the loaded ad once: its impression is posted to the main thread. */
    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        shown = this;
        new Handler(Looper.getMainLooper()).post(listener::onInterstitialImpression);
    }

    public void destroy() {
        ready = false;
    }

    /** The user taps the ad on screen. */
    public static void clickShownAd() {
        if (shown != null) {
            shown.listener.onInterstitialClick();
        }
    }

    /** The user closes the ad on screen. */
    public static void closeShownAd() {
        HyBidInterstitialAd ad = shown;
        shown = null;
        if (ad != null) {
            ad.listener.onInterstitialDismissed();
        }
    }
}
