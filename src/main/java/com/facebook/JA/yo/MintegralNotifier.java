/*
 * Turns auction results for one placement into win or loss reports to the BidAdapter held in the
 * bidder's params. MintegralBidder creates one per requestBid and calls setBid when a positive
 * price came back. Its notify methods then forward here, and notifyWinner reports a win only when
 * the entry name equals MintegralBidder.BIDDER_NAME.
 */
package com.facebook.JA.yo;

import com.facebook.bidding.logging.Logger2;
import com.facebook.JA.bid.BidRegistry;
import com.facebook.JA.bid.BidInfo;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import ads.bid.BidAdapter;

class MintegralNotifier {
    private final MintegralBidder.BidderParams params;

    public MintegralNotifier(MintegralBidder.BidderParams params) {
        this.params = params;
    }

    /**
     * The winning entry's payload serves as its bidder name, which notifyWinner compares with
     * BIDDER_NAME.
     */
    protected static String getBidderName(BidInfo entry) {
        return entry == null ? null : entry.getPayload();
    }

    protected void notifyWinner(String requestId, @Nullable String entryName, Double price, boolean isDisplay) {
        Logger2.debug("MintegralNotifier", "notifyWinner entryName " + entryName + " price " + price + " isDisplay " + isDisplay);

        // The adapter is read from params on each call, not taken from the bidder's adapter field.
        BidAdapter adapter = params.getAdapter();
        Logger2.debug("MintegralNotifier", " mtg adapter " + adapter);
        if(adapter == null)
            return;

        if (TextUtils.isEmpty(entryName)) {
            return;
        }

        // Example: the name "MINTEGRAL_BIDDER" with price 1.5 gives receiveBidResult(true, 1.5, 0,
        // null). Any other non-empty name gives the same call with false.
        if (!entryName.equals(MintegralBidder.BIDDER_NAME)){
            Logger2.debug("MintegralNotifier", "mintegral sendLossNotice");
            adapter.receiveBidResult(false, price, 0,null);
        } else {
            Logger2.debug("MintegralNotifier", "mintegral sendWinNotice");
            adapter.receiveBidResult(true, price, 0,null);
        }
    }

    private MintegralBid bid;

    public void notifyBidderWinner(String requestId, BidRegistry waterfall) {
        // No bid is set when requestBid returned null, so no report is sent.
        if (bid == null) {
            return;
        }
        Logger2.warn("MintegralNotifier", "mMintegralBid isHigherFloorPirce " + bid.isHigherFloorPirce());
        // "floor" never equals BIDDER_NAME, so a bid not above the floor is always reported as a
        // loss at the floor price. A bid above the floor sends nothing here.
        if (!bid.isHigherFloorPirce()) {
            notifyWinner(requestId, "floor", bid.getFloorPrice(), false);
        }
    }

    protected void setBid(MintegralBid bid) {
        this.bid = bid;
    }

    public void notifyDisplayWinner(String requestId, BidInfo winner) {
        // A null winner gives a null name and a price of 0.0, so notifyWinner sends nothing.
        notifyWinner(requestId, getBidderName(winner), winner == null ? 0.0 : winner.getPrice(), true);
    }
}
