// Stand-in for the HyBid SDK, written for this project: a rewarded ad fills when its zone id is
// given, priced by the setting stub.hybid.price (CPM, default 1.5).
package net.pubnative.lite.sdk.rewarded;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class HyBidRewardedAd {

    public interface Listener {
        void onRewardedLoaded();

        void onRewardedLoadFailed(Throwable error);

        void onRewardedOpened();

        void onRewardedClosed();

        void onRewardedClick();

        void onReward();
    }

    private static HyBidRewardedAd shown;
    private final String zoneId;
    private final Listener listener;
    private boolean ready;
    private int bidPoints;

    public HyBidRewardedAd(Context context, String zoneId, Listener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(zoneId)) {
                listener.onRewardedLoadFailed(new IllegalArgumentException("Zone id missing"));
                return;
            }
            bidPoints = (int) Math.round(Double.parseDouble(System.getProperty("stub.hybid.price", "1.5")) * 1000);
            ready = true;
            listener.onRewardedLoaded();
        });
    }

    /** The price of the loaded ad in thousandths of its CPM. */
    public Integer getBidPoints() {
        return bidPoints;
    }

    public boolean isReady() {
        return ready;
    }

    /** Shows the loaded ad once: onRewardedOpened is posted to the main thread. */
    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        shown = this;
        new Handler(Looper.getMainLooper()).post(listener::onRewardedOpened);
    }

    /** The user taps the ad on screen. */
    public static void clickShownAd() {
        if (shown != null) {
            shown.listener.onRewardedClick();
        }
    }

    /** The user watches the ad on screen to its end (it rewards) and closes it. */
    public static void closeShownAd() {
        HyBidRewardedAd ad = shown;
        shown = null;
        if (ad != null) {
            ad.listener.onReward();
            ad.listener.onRewardedClosed();
        }
    }
}
