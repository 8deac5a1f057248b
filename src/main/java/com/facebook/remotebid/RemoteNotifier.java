/*
 * Sends the win and loss notifications for one auction round. It handles the bids from one
 * requestBids call. For each bid, it picks the bid's notify URL if its bidder name equals the
 * winner's payload. Otherwise it builds a loss URL with the seat and price macros filled in. Each
 * non-empty URL is sent asynchronously with 1000 as the timeout.
 */
package com.facebook.remotebid;

import android.text.TextUtils;

import com.facebook.JA.bid.BidInfo;
import com.facebook.bidding.logging.Logger2;
import com.facebook.biddingkit.http.util.HttpUtil;

import java.util.List;
import java.util.Locale;
import java.util.Random;

class RemoteNotifier {
    private final List<RemoteBid> bids;

    private void logNotifier(String message) {
        Logger2.info("RemoteNotifier", message);
    }

    RemoteNotifier(String baseUrl, String seatId, List<RemoteBid> bids) {
        this.bids = bids;
    }

    /**
     * Adds 0.001 to 0.010. For example, nextInt returning 4 adds 5 / 1000.0 = 0.005.
     */
    public static double addJitter(double price) {
        Random random = new Random();
        price += (random.nextInt(10) + 1) / 1000.0D;
        return price;
    }

    public void notifyWinner(String displayTag, BidInfo winner) {
        if (winner == null) {
            return;
        }
        double winnerPrice = winner.getPrice();
        String entryName = winner.getPayload();
        logNotifier("winnner price " + winnerPrice + " entryName " + entryName);
        if (bids != null && bids.size() > 0) {
            for (RemoteBid remoteBid : bids) {
                if (remoteBid == null) {
                    logNotifier(" RemoteBid " + remoteBid);
                    continue;
                }
                String url;
                // The winner's payload is compared with each bid's bidder name, so several bids
                // with that name would all get the win call.
                if (remoteBid.getBidderName().equals(entryName)) {
                    url = remoteBid.getNotifyUrl();
                    logNotifier(" 竞价胜出调用 " + url);
                } else {
                    url = buildNotifyUrl(winner, remoteBid);
                    logNotifier(" 竞价失败调用 " + url);
                }
                // Bids without an nurl or lurl give an empty URL, and nothing is sent for them.
                if (!TextUtils.isEmpty(url)) {
                    HttpUtil.sendAsync(url, 1000);
                }
            }
        }
    }

    public String buildNotifyUrl(BidInfo result, RemoteBid remoteBid) {
        String notifyUrl = "";
        if (remoteBid == null) {
            return notifyUrl;
        }

        String lossUrl = remoteBid.getLossUrl();
        // The macro is replaced by the winner's payload, the same value matched against bidder
        // names above.
        if (!TextUtils.isEmpty(lossUrl) && lossUrl.contains("${AUCTION_SEAT_ID}")) {
            lossUrl = lossUrl.replace("${AUCTION_SEAT_ID}", result.getPayload());
        }
        // If the bid met its floor, the price is the winner's price / 100: 150 gives "1.50".
        // Otherwise it is the bid's floor / 100 plus jitter: a floor of 100 gives 1.00, and jitter
        // of 0.008 makes 1.008, formatted as "1.01".
        if (!TextUtils.isEmpty(lossUrl) && lossUrl.contains("${AUCTION_PRICE}")) {
            double finalPrice;
            boolean higherFloorPrice = remoteBid.isHigherFloorPirce();
            if (higherFloorPrice) {
                finalPrice = result.getPrice() / 100.0;
            } else {
                finalPrice = remoteBid.getFloorPrice();
                finalPrice = addJitter(finalPrice / 100.0);
            }
            lossUrl = lossUrl.replace("${AUCTION_PRICE}", String.format(Locale.US, "%.2f", finalPrice));
        }
        notifyUrl = lossUrl;
        return notifyUrl;
    }

}
