/*
 * Host-side banner callbacks for receipt or failure, click, show and close.
 */
package ads.core.listener;

public interface BannerAdListener2 {

    void onReceiveAdSuccess();

    void onReceiveAdFailed(String error);

    void onClickAd();

    void onShowAd();

    void onCloseAd();
}
