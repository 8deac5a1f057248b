/*
 * The same five banner events as BannerAdListener2, but each callback also receives the
 * BannerAdapter it concerns.
 */
package ads.core.listener;

import com.jh.adapters.BannerAdapter;

public interface BannerEventListener {

    void onReceiveAdSuccess(BannerAdapter adapter);

    void onReceiveAdFailed(BannerAdapter adapter, String error);

    void onClickAd(BannerAdapter adapter);

    void onShowAd(BannerAdapter adapter);

    void onCloseAd(BannerAdapter adapter);
}
