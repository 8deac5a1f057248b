/*
 * Turns the HTTP reply to a bid request into a BidResult. parseResponse measures the elapsed time
 * from the caller's start timestamp and logs the status. It then decodes the body with the cached
 * base URL as an argument, parses it as JSON and hands it to parseBids, which builds one BksBid
 * per element of the "bids" array. A null response, an empty body or malformed JSON each yield a
 * result with an empty bid list instead of an exception. The error message given to BidResult is
 * always empty.
 */
package com.facebook.JA.bks;

import com.facebook.JA.ZsVpn.AppInfoCache;
import com.facebook.bidding.logging.Logger2;
import com.facebook.biddingkit.http.util.HttpStatusCode;
import com.facebook.biddingkit.http.client.HttpResponse;
import com.weltaria.common.utils.DecodeUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BidResponseParser {

    /**
     * If "bids" is missing or an element is not an object, the loop stops there and the bids built
     * so far are returned.
     */
    protected static List<BksBid> parseBids(BksBidder.AuctionContext builder, JSONObject bksResponseObject) {
        List<BksBid> bids = new LinkedList<>();

        try {
            JSONArray bidArray = bksResponseObject.getJSONArray("bids");
            for (int i = 0; i < bidArray.length(); i++) {
                JSONObject bid = bidArray.getJSONObject(i);
                BksBid bksBid = new BksBid(builder, bid);
                bids.add(bksBid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bids;
    }

    private static String errorMessageFor(int code) {
        return HttpStatusCode.getValue(code).getErrorMessage();
    }

    private static String describeResponse(int code, long timeTaken) {
        return "Bid request for remote finished. HTTP status: " + code + ". Time taken: " + timeTaken + "ms";
    }

    protected static BidResult parseResponse(BksBidder.AuctionContext builder,
            HttpResponse response, long start) {
        // Taken before logging and decoding, so it covers only the time up to receiving the
        // response.
        long timeTaken = System.currentTimeMillis() - start;
        List<BksBid> bids = new LinkedList<>();
        if (response == null) {
            Logger2.log("BKSBidsBuilder", "Got empty http response from Server" + " " + "()");
        } else {
            Logger2.log("BKSBidsBuilder", describeResponse(response.getStatusCode(), timeTaken));
            String body = response.getBody();
            if (body == null || body.isEmpty()) {
                // An empty body is logged with the message mapped from the status code, and no
                // bids are produced.
                Logger2.logDetail("BKSBidsBuilder", errorMessageFor(response.getStatusCode()));
            } else {
                Logger2.log("BKSBidsBuilder", "Bid response from Server" + " " + "(" + response.getUrl() + "): " + body);
                try {
                    // Only JSONException is caught below, so any other exception thrown while
                    // decoding reaches the caller.
                    String data = DecodeUtils.decode(body, AppInfoCache.getInstance().getBaseUrl(), null);
                    Logger2.log("BKSBidsBuilder", " 数据返回 decode： " + data);
                    JSONObject bksResponseObject = new JSONObject(data);
                    bids = parseBids(builder, bksResponseObject);
                } catch (JSONException e) {
                    Logger2.logError("BKSBidsBuilder", "Failed to parse response json.", e);
                }
            }
        }
        return new BidResult("", bids, timeTaken);
    }
}
