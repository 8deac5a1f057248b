// Stand-in for the Pangle SDK, written for this project: a banner. Its view is a plain View
// (made with the application's context): attached to a window it is shown, clicked it reports a
// click.
package com.bytedance.sdk.openadsdk.api.banner;

import android.app.ActivityThread;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.api.PAGStandInAd;

public class PAGBannerAd extends PAGStandInAd<PAGBannerAdInteractionListener> {

    private final FrameLayout bannerView = new FrameLayout(ActivityThread.currentApplication());

    private PAGBannerAd() {
        bannerView.setOnClickListener(v -> deliver(PAGBannerAdInteractionListener::onAdClicked));
        bannerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                deliver(PAGBannerAdInteractionListener::onAdShowed);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public static void loadAd(String unitId, PAGBannerRequest request, PAGBannerAdLoadListener listener) {
        load(unitId, PAGBannerAd::new, listener);
    }

    public View getBannerView() {
        return bannerView;
    }

    public void destroy() {
        listener = null;
    }
}
