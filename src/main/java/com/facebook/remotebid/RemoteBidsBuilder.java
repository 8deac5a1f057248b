/*
 * Turns the HTTP response of a bid request into a RemoteBidsResult. A null response gives an empty
 * result. An empty body logs the error message for its status code. Otherwise the body is decoded
 * with DecodeUtils, keyed by AppInfoCache's base URL, then parsed as JSON; each bidList element
 * becomes a RemoteBid, and the first bid's JSON text is extracted. Every path returns a result
 * that carries the elapsed time.
 */
package com.facebook.remotebid;

import com.facebook.biddingkit.http.util.HttpStatusCode;
import com.facebook.JA.ZsVpn.AppInfoCache;
import com.facebook.bidding.logging.Logger2;
import com.facebook.biddingkit.http.client.HttpResponse;
import com.jh.utils.LogUtils;
import com.weltaria.common.utils.DecodeUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteBidsBuilder {
    private static void logDebug(String message) {
        LogUtils.LogDByDebug("RemoteBidsBuilder-" + message);
    }

    private static String buildFinishedMessage(int statusCode, long elapsedMs) {
        return "Bid request for remote finished. HTTP status: " + statusCode + ". Time taken: " + elapsedMs + "ms";
    }

    /**
     * If bidList is missing, the list comes back empty. If an element is not an object, the bids
     * built before it are kept. RemoteBid catches its own parse errors, so a malformed entry still
     * adds an object with default values.
     */
    protected static List<RemoteBid> parseBidList(RemoteBidder.Builder bidder,JSONObject json) {
        List<RemoteBid> bids = new LinkedList<>();

        try {
            JSONArray list = json.getJSONArray("bidList");
            int length = list.length(); //获取JSONArray的长度
            for (int i = 0; i < length; i++) {
                JSONObject jsonObj = list.getJSONObject(i);
                bids.add(new RemoteBid(bidder, jsonObj));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bids;
    }

    /**
     * Follows bidList[0].seatBid[0].bid[0]. A missing key or empty array at any level returns "".
     */
    protected static String extractFirstBidJson(JSONObject json) {
        String firstBidJson = "";
        try {
            JSONArray bidList = json.getJSONArray("bidList");
            JSONObject bidObj = bidList.getJSONObject(0);

            JSONArray seatBid = bidObj.getJSONArray("seatBid");
            JSONObject seatObj = seatBid.getJSONObject(0);

            JSONArray bid = seatObj.getJSONArray("bid");
            JSONObject bidItem = bid.getJSONObject(0);

            firstBidJson = bidItem.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return firstBidJson;
    }

    protected static RemoteBidsResult buildResult(RemoteBidder.Builder config, HttpResponse response, long requestStartTimeMillis) {
        // Measured when the response reaches this method, so it includes the whole send.
        long elapsedMs = System.currentTimeMillis() - requestStartTimeMillis;
        String firstBidJson = "";
        List<RemoteBid> bids = new LinkedList<>();
        if (response == null) {
            Logger2.debug("RemoteBidsBuilder", "Got empty http response from Server (" + ")");
            return new RemoteBidsResult(firstBidJson, bids, elapsedMs);
        } else {
            Logger2.debug("RemoteBidsBuilder", buildFinishedMessage(response.getStatusCode(), elapsedMs));
            String responseString = response.getBody();
            if (responseString != null && !responseString.isEmpty()) {
                Logger2.debug("RemoteBidsBuilder", "Bid response from Server (" + response.getUrl() + "): " + responseString);

                try {
                    // The decoded text must be a JSON object. Only a JSONException is caught here,
                    // and it leaves bids and firstBidJson empty.
                    String decode = DecodeUtils.decode(responseString, AppInfoCache.getInstance().getBaseUrl(), null);
                    Logger2.debug("RemoteBidsBuilder", " 数据返回 decode： " + decode);

                    JSONObject jsonObject = new JSONObject(decode);
                    bids = parseBidList(config, jsonObject);
                    firstBidJson = extractFirstBidJson(jsonObject);
                } catch (JSONException e) {
                    logDebug("Failed to parse response json." + e);
                }

            } else {
                logDebug(errorMessageFor(response.getStatusCode()));
            }

            return new RemoteBidsResult(firstBidJson, bids, elapsedMs);
        }
    }

    /**
     * Maps the status code to its HttpStatusCode entry and returns that entry's message.
     */
    private static String errorMessageFor(int statusCode) {
        return HttpStatusCode.getValue(statusCode).getErrorMessage();
    }

}
