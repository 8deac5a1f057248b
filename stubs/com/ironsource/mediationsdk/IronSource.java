// Stand-in for the IronSource SDK (demand-only mode), written for this project: no network; an ad
// loads once the SDK is started and both its instance id and the bid's ad markup are given.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.logger.IronSourceError;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, BANNER }

    private static final String SESSION = UUID.randomUUID().toString();
    private static String appKey;
    private static boolean consent;
    private static ISDemandOnlyInterstitialListener interstitialListener;
    private static ISDemandOnlyRewardedVideoListener videoListener;
    private static final Set<String> readyInterstitials = new HashSet<>();
    private static final Set<String> readyVideos = new HashSet<>();
    private static String shownId;
    private static boolean shownIsVideo;

    private IronSource() {
    }

    public static void initISDemandOnly(Context context, String appKey, AD_UNIT... adUnits) {
        if (!TextUtils.isEmpty(appKey)) {
            IronSource.appKey = appKey;
        }
    }

    public static void setConsent(boolean consent) {
        IronSource.consent = consent;
    }

    /** The token a bid request carries, once the SDK is started. */
    public static String getISDemandOnlyBiddingData(Context context) {
        return appKey == null ? null : appKey + ":" + SESSION + ":" + (consent ? 1 : 0);
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        videoListener = listener;
    }

    public static void loadISDemandOnlyInterstitialWithAdm(Activity activity, String instanceId, String adm) {
        boolean fills = fills(instanceId, adm);
        post(() -> {
            if (fills) {
                readyInterstitials.add(instanceId);
            }
            if (interstitialListener == null) {
                return;
            }
            if (fills) {
                interstitialListener.onInterstitialAdReady(instanceId);
            } else {
                interstitialListener.onInterstitialAdLoadFailed(instanceId, new IronSourceError(509, "No fill"));
            }
        });
    }

    public static void loadISDemandOnlyRewardedVideoWithAdm(Activity activity, String instanceId, String adm) {
        boolean fills = fills(instanceId, adm);
        post(() -> {
            if (fills) {
                readyVideos.add(instanceId);
            }
            if (videoListener == null) {
                return;
            }
            if (fills) {
                videoListener.onRewardedVideoAdLoadSuccess(instanceId);
            } else {
                videoListener.onRewardedVideoAdLoadFailed(instanceId, new IronSourceError(509, "No fill"));
            }
        });
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return readyInterstitials.contains(instanceId);
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return readyVideos.contains(instanceId);
    }

    /** Opens the loaded ad (each loaded ad shows once), or reports the show failure. */
    public static void showISDemandOnlyInterstitial(String instanceId) {
        post(() -> {
            boolean shown = show(readyInterstitials, instanceId, false);
            if (interstitialListener == null) {
                return;
            }
            if (shown) {
                interstitialListener.onInterstitialAdOpened(instanceId);
            } else {
                interstitialListener.onInterstitialAdShowFailed(instanceId, new IronSourceError(1022, "No ads to show"));
            }
        });
    }

    public static void showISDemandOnlyRewardedVideo(String instanceId) {
        post(() -> {
            boolean shown = show(readyVideos, instanceId, true);
            if (videoListener == null) {
                return;
            }
            if (shown) {
                videoListener.onRewardedVideoAdOpened(instanceId);
            } else {
                videoListener.onRewardedVideoAdShowFailed(instanceId, new IronSourceError(1023, "No ads to show"));
            }
        });
    }

    /** The user taps the ad on screen. */
    public static void clickShownAd() {
        // IronSource has no such call: in this stub it stands in for the user's tap, and it
        // reports nothing when no ad is on screen or no listener is set for the shown kind.
        if (shownId == null) {
            return;
        }
        if (!shownIsVideo && interstitialListener != null) {
            interstitialListener.onInterstitialAdClicked(shownId);
        } else if (shownIsVideo && videoListener != null) {
            videoListener.onRewardedVideoAdClicked(shownId);
        }
    }

    /** The user watches the ad on screen to its end (a video then rewards) and closes it. */
    public static void closeShownAd() {
        // IronSource has no such call either. Here the first close of a shown video reports the
        // reward and then the close, without checking that the video was watched; a second close
        // finds shownId null and reports nothing.
        String id = shownId;
        shownId = null;
        if (id == null) {
            return;
        }
        if (!shownIsVideo && interstitialListener != null) {
            interstitialListener.onInterstitialAdClosed(id);
        } else if (shownIsVideo && videoListener != null) {
            videoListener.onRewardedVideoAdRewarded(id);
            videoListener.onRewardedVideoAdClosed(id);
        }
    }

    private static boolean fills(String instanceId, String adm) {
        return appKey != null && !TextUtils.isEmpty(instanceId) && !TextUtils.isEmpty(adm);
    }

    private static boolean show(Set<String> ready, String instanceId, boolean video) {
        if (!ready.remove(instanceId)) {
            return false;
        }
        shownId = instanceId;
        shownIsVideo = video;
        return true;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
