/*
 * Turns display and loss callbacks for one auction into receiveBidResult calls on the configured
 * adapter. notifyDisplay reports the winner's payload and price. notifyLoss reports only when a
 * bid was set below the floor, under the name "floor" with the scaled floor.
 */
package com.facebook.bidding.pangle2;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.JA.bid.BidInfo;
import com.facebook.JA.bid.BidRegistry;
import com.facebook.bidding.logging.Logger2;
import ads.bid.BidAdapter;

class PangleNotifier {
    private final PangleBidder.PangleConfigBuilder mBuilder;
    private PangleBid mPangleBid;

    public PangleNotifier(PangleBidder.PangleConfigBuilder builder) {
        mBuilder = builder;
    }

    /**
     * The payload serves as the entry name, and a null entry gives null, which notifyWinner
     * ignores.
     */
    protected static String getEntryName(BidInfo waterfallEntry) {
        if (waterfallEntry == null) {
            return null;
        }

        return waterfallEntry.getPayload();
    }


    protected void notifyWinner(String slotId, @Nullable String entryName, Double bidPrice, boolean isDisplayNotification) {
        Logger2.debug("PangleNotifier", "notifyWinner entryName " + entryName +" price " + bidPrice + " isDisplay " + isDisplayNotification);

        if (TextUtils.isEmpty(entryName)) {
            return;
        }

        BidAdapter pangleAdapter = mBuilder.getAdapter();

        Logger2.debug("PangleNotifier", " pangle adapter " + pangleAdapter);

        if (pangleAdapter == null) return;

        // Only a name equal to the bidder name counts as a win, and a win is reported with price
        // 0.0.
        if (entryName.equals(PangleBidder.BIDDER_NAME) ) {
            Logger2.debug("PangleNotifier", "pangle win price ");
            pangleAdapter.receiveBidResult(true, 0.0, 0, null);
        } else {
            Logger2.debug("PangleNotifier", "pangle loss price " + bidPrice / 100.0);
            // The loss price is divided by 100, e.g. 250.0 is reported as 2.5, and a floor of
            // "0.5" (50000.0 in PangleBid) as 500.0.
            pangleAdapter.receiveBidResult(false, bidPrice / 100.0, 0, null);

        }
    }

    public void notifyLoss(String slotId, BidRegistry waterfall) {
        if (mPangleBid == null) {
            return;
        }

        Logger2.warn("PangleNotifier", "mPangleBid isHigherFloorPirce " + mPangleBid.isHigherFloorPirce());

        if (!mPangleBid.isHigherFloorPirce()) {
            notifyWinner(slotId, "floor", mPangleBid.getFloorPrice(), false);
        }
    }

    protected void setBid(PangleBid pangleBid) {
       mPangleBid = pangleBid;
    }

    public void notifyDisplay(String slotId, BidInfo winner) {

        notifyWinner(slotId, getEntryName(winner),
                winner == null ? 0.0d : winner.getPrice(), true);
    }
}
