package com.facebook.JA.yo;

import com.facebook.bidding.sdk.SdkInitializer;
import com.facebook.bidding.logging.Logger2;
import com.facebook.JA.bid.BidRegistry;
import com.facebook.JA.bid.BidInfo;

import android.content.Context;

import androidx.annotation.Nullable;

import ads.bid.BidAdapter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Bidder that asks the adapter for a price per placement and sends later win or loss results
 * through a notifier kept per placement.
 */
public class WG implements com.facebook.biddingkit.bidders.WG {

    /**
     * Returned as the bidder name and compared by the notifier to tell a win from a loss, so
     * changing it changes which results count as wins.
     */
    public static String WSEW = "MINTEGRAL_BIDDER";
    private BidAdapter AO;
    qtvWw WG = null;

    public static class WG_2 {
        private Context qtvWw;
        /**
         * Floor-price string read by each bid; it stays "0" until WSEW sets it.
         */
        private String hus = "0";
        private BidAdapter WG;

        // Only the context and the adapter are kept; the other values come through the setters.
        public WG_2(Context context, String placementId, int platId, BidAdapter adapter) {
            this.qtvWw = context;
            this.WG = adapter;
        }

        public int AO() {
            return AO;
        }

        public BidAdapter WG(){
            return this.WG;
        }

        public WG_2 WSEW(String placeAdId) {
            hus = placeAdId;
            return this;
        }

        /**
         * Platform id copied into each bid; 0 unless byx is called.
         */
        private int AO;

        public WG_2 byx(int platId1) {
            AO = platId1;
            return this;
        }

        public String hus() {
            return hus;
        }

        public com.facebook.biddingkit.bidders.qtvWw qtvWw() {
            return new WG(this);
        }
    }

    protected final WG_2 qtvWw_4;

    private WG(WG_2 params) {
        this.qtvWw_4 = params;
        this.hus = Collections.synchronizedMap(new HashMap<String, hus>());
    }

    private Map<String, hus> hus;

    /**
     * Display-winner result, passed to the notifier that the last mhD call registered for this
     * placement.
     */
    @Override
    public void WG(String requestId, @Nullable BidInfo winner, String placementId) {
        if (winner == null) {
            Logger2.warn("MintegralBidder", "Received null winner entry to notify in display winner");
            return;
        }
        hus notifier = hus.get(placementId);
        if (notifier != null) {
            notifier.hus(requestId, winner);
        } else {
            // The Throwable is only there so the log carries a stack trace.
            Logger2.error("MintegralBidder", "Mintegral Bidder did not get to initialize notifier", new Throwable());
        }
    }


    /**
     * Waterfall result; the notifier reports a loss only when the recorded bid was below the
     * floor.
     */
    @Override
    public void WSEW(String requestId, @Nullable BidRegistry waterfall, String placementId) {
        if (waterfall == null) {
            Logger2.warn("MintegralBidder", "Received null waterfall to notify in bidder winner");
            return;
        }
        hus notifier = hus.get(placementId);
        if (notifier != null) {
            notifier.WG(requestId, waterfall);
        } else {
            Logger2.error("MintegralBidder", "Mintegral Bidder did not get to initialize notifier", new Throwable());
        }
    }

    @Override
    public String getBidderName() {
        return WSEW;
    }


    @Override
    public com.facebook.biddingkit.gen.qtvWw mhD(String placementId) {

        Logger2.debug("MintegralBidder","requestBid start");

        // Registered before the adapter check, so a placement with no bid still has a notifier; a
        // new request replaces the earlier notifier and its bid.
        hus.put(placementId, new hus(qtvWw_4));

        AO = qtvWw_4.WG();
        Logger2.debug("MintegralBidder", " mtg adapter " + AO);
        if(AO == null)
            return null;

        // The wait ends when the latch is counted down or after the configured milliseconds,
        // whichever comes first.
        CountDownLatch latch = new CountDownLatch(1);
        AO.preLoadAd(latch);

        try {
            latch.await(SdkInitializer.getTimeoutMs(), TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // A zero or negative price means no bid, and no bid is attached to the notifier, so
        // waterfall results for this request are ignored.
        if(AO.getBidPrice() <=0.0) return null;

        WG = new qtvWw(qtvWw_4);
        WG.WG(AO.getBidPrice());

        if (hus.containsKey(placementId)) {
            hus.get(placementId).WSEW(WG);
        } else {
            Logger2.debug("MintegralBidder", "Failed to find bidder in notifiers list");
        }

        Logger2.debug("MintegralBidder","requestBid retrun bid");
        return WG;
    }
}
