package com.facebook.JA.yo;

import com.facebook.bidding.logging.Logger2;
import com.facebook.JA.bid.BidRegistry;
import com.facebook.JA.bid.BidInfo;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import ads.bid.BidAdapter;

/**
 * Notifier for one placement, holding the builder and the last bid, that turns winner and
 * waterfall results into adapter bid-result calls.
 */
class hus {
    private final WG.WG_2 WG_3;

    public hus(WG.WG_2 params) {
        this.WG_3 = params;
    }

    protected static String qtvWw(BidInfo entry) {
        return entry == null ? null : entry.getPayload();
    }

    /**
     * Nothing is sent when the adapter is missing or the name is null or empty. A name equal to
     * the bidder name is a win, and any other name is a loss.
     */
    protected void AO(String requestId, @Nullable String entryName, Double price, boolean isDisplay) {
        Logger2.debug("MintegralNotifier", "notifyWinner entryName " + entryName + " price " + price + " isDisplay " + isDisplay);

        BidAdapter adapter = WG_3.WG();
        Logger2.debug("MintegralNotifier", " mtg adapter " + adapter);
        if(adapter == null)
            return;

        if (TextUtils.isEmpty(entryName)) {
            return;
        }

        if (!entryName.equals(WG.WSEW)){
            Logger2.debug("MintegralNotifier", "mintegral sendLossNotice");
            adapter.receiveBidResult(false, price, 0,null);
        } else {
            Logger2.debug("MintegralNotifier", "mintegral sendWinNotice");
            adapter.receiveBidResult(true, price, 0,null);
        }
    }

    private qtvWw qtvWw_4;

    public void WG(String requestId, BidRegistry waterfall) {
        if (qtvWw_4 == null) {
            return;
        }
        Logger2.warn("MintegralNotifier", "mMintegralBid isHigherFloorPirce " + qtvWw_4.isHigherFloorPirce());
        if (!qtvWw_4.isHigherFloorPirce()) {
            // "floor" differs from the current bidder name, so this sends a loss at the floor
            // price.
            AO(requestId, "floor", qtvWw_4.qtvWw(), false);
        }
    }

    protected void WSEW(qtvWw bid) {
        this.qtvWw_4 = bid;
    }

    public void hus(String requestId, BidInfo winner) {
        // A null winner gives a null name and a price of 0.0, so AO sends nothing.
        AO(requestId, qtvWw(winner), winner == null ? 0.0 : winner.getPrice(), true);
    }
}
