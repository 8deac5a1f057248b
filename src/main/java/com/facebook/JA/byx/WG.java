package com.facebook.JA.byx;

import com.facebook.bidding.sdk.SdkInitializer;
import com.facebook.bidding.logging.Logger2;
import com.facebook.JA.bid.BidRegistry;
import com.facebook.JA.bid.BidInfo;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.gen.ChartboostAdFormat;
import ads.bid.BidAdapter;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Bidder that asks the builder's BidAdapter for a price and wraps it as a bid.
 */
public class WG implements com.facebook.biddingkit.bidders.WG {

    public static String AO = "CHARTBOOST_BIDDER";

    private com.facebook.JA.byx.qtvWw WG;
    protected final qtvWw qtvWw_4;
    private BidAdapter hus;

    public WG(qtvWw config) {
        this.qtvWw_4 = config;
        // The instance is not kept. Its constructor only reads and logs the configuration.
        new hus(SdkInitializer.getAppKey());
    }

    @Override
    public String getBidderName() {
        return AO;
    }

    // waits for the adapter's preload, then wraps its price as a bid
    @Override
    public com.facebook.biddingkit.gen.qtvWw mhD(String ppid) {
        // Each call replaces the adapter and bid fields, so they hold only the latest request.
        hus = qtvWw_4.WG();
        Logger2.debug("ChartboostBidder", " Max adapter " + hus);
        if (hus == null) {
            Logger2.debug("ChartboostBidder", " adapter is null");
            return null;
        }
        // The adapter counts the latch down. The wait is capped by a millisecond timeout, and
        // after a timeout or interrupt the price is still read.
        CountDownLatch latch = new CountDownLatch(1);
        hus.preLoadAd(latch);
        try {
            latch.await(SdkInitializer.getTimeoutMs(), TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (hus.getBidPrice() <= 0){
            Logger2.debug("ChartboostBidder", " bid price error");
            return null;
        }

        WG = new com.facebook.JA.byx.qtvWw(qtvWw_4);
        WG.qtvWw(hus.getBidPrice());
        Logger2.debug("ChartboostBidder", "requestBid return bid");
        return WG;
    }

    @Override
    public void WG(String ppId, @Nullable BidInfo bidInfo, String extra) {}

    @Override
    public void WSEW(String ppId, @Nullable BidRegistry bidRegistry, String extra) {}

    // builder for the Chartboost bidder
    public static class qtvWw {
        private BidAdapter hus;
        /**
         * The default "0" gives a floor of 0. mhD drops prices at or below 0, so its bids then
         * always reach the floor.
         */
        private String qtvWw_4 = "0";
        private int WG;

        public qtvWw(String appId, String ppId, String appSign, String adpLct,
                          ChartboostAdFormat adadFmt, String adpId, String[] ids,
                          String extra, BidAdapter adapter) {
            SdkInitializer.getTimeoutMs();
            this.qtvWw_4 = "0";
            this.hus = adapter;
        }

        public BidAdapter WG() {
            return hus;
        }

        // value the bid parses as its floor price
        public qtvWw WSEW(String placementId) {
            this.qtvWw_4 = placementId;
            return this;
        }

        public qtvWw byx(int platId) {
            this.WG = platId;
            return this;
        }

        public int AO() {
            return WG;
        }

        public String hus() {
            return qtvWw_4;
        }

        public com.facebook.biddingkit.bidders.qtvWw qtvWw() {
            return new WG(this);
        }
    }

}
