package com.weltaria.example;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import ads.banner.BannerController;
import ads.bid.config.BannerAdConfig2;
import ads.bid.config.BidConfig;
import ads.core.listener.BannerAdListener2;

/**
 * A host's banner screen: one banner slot that bids among a C2S (HyBid), an S2S (Smaato) and a
 * BKS (Facebook) platform, loaded at start and shown once the first round has had its time.
 */
public class BannerExampleActivity extends Activity {

    private BannerController banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BannerAdConfig2 config = new BannerAdConfig2();
        config.adzType = 0;
        config.adzCode = "example_banner";
        config.bidTimeOut = 3;
        config.bidPlatVirIds.add(platform(818, "app,zone", "0.001"));
        config.bidPlatVirIds.add(platform(886, "publisher,adspace", "0.001"));
        config.bidPlatVirIds.add(platform(737, "123_456,1", "0.001"));

        banner = new BannerController(config, this, new BannerAdListener2() {
            public void onReceiveAdSuccess() { print("received"); }
            public void onReceiveAdFailed(String error) { print("failed " + error); }
            public void onClickAd() { print("clicked"); }
            public void onShowAd() { print("shown"); }
            public void onCloseAd() { print("closed"); }
        });
        banner.load();
        // The first bidding round starts 5 s after load and has bidTimeOut seconds.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            banner.show();
            setContentView(banner.getAdView());
        }, 9000);
    }

    @Override
    protected void onDestroy() {
        banner.destroy();
        super.onDestroy();
    }

    private static BidConfig platform(int platformId, String adIdVals, String floorPrice) {
        BidConfig bidConfig = new BidConfig();
        bidConfig.platformId = platformId;
        bidConfig.adIdVals = adIdVals;
        bidConfig.floorPrice = floorPrice;
        return bidConfig;
    }

    private void print(String event) {
        System.out.println("banner " + event + (banner == null || banner.getAdView() == null
                ? "" : ", banner view holds " + banner.getAdView().getChildCount() + " view(s)"));
    }
}
