/*
 * Builds the encoded form body for a server-side bid request from an auction context. Each bidder
 * in the context that qualifies writes its own entry into a shared request bean and is asked to
 * add its floor price using the context. The collected entries are then turned into JSON under
 * "bidder_data", next to an empty "waterfall_entries" array. The JSON text is encoded and prefixed
 * with "ENCODE_DATA=" so it can be sent as a form field.
 */
package com.facebook.JA.bks;

import com.facebook.bidding.logging.Logger2;
import com.facebook.biddingkit.bksbean.BksBidderNameBean;
import com.facebook.biddingkit.bksbean.BksRequestBean;
import com.facebook.biddingkit.bidders.AuctionBidder;
import com.facebook.biddingkit.bidders.BksBiddingBidder;
import com.facebook.biddingkit.gen.BidderNames;
import com.google.gson.Gson;
import com.weltaria.common.utils.EncodeUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class BidPayloadBuilder {

    protected static String buildPayload(BksBidder.AuctionContext builder) {
        // Stays empty if anything before the JSON conversion throws, so callers get "" rather than
        // null.
        String requestData = "";
        try {
            BksRequestBean bksRequestBean = new BksRequestBean();

            List<AuctionBidder> bidders = builder.getBidders();
            for (int i = 0; i < bidders.size(); i++) {
                AuctionBidder bidder = bidders.get(i);
                // Only BksBiddingBidder bidders add data to the payload. All other bidders are skipped.
                if (!(bidder instanceof BksBiddingBidder)) {
                    continue;
                }
                BksBiddingBidder bksBidder = (BksBiddingBidder) bidder;
                //请求参数拼接
                String mappedName = BidderNames.getRequestPlatformName(bksBidder.getBidderName());
                // Bidders whose name has no request platform mapping add nothing to the request,
                // not even a floor price.
                if (mappedName != null) {
                    Logger2.log("BKSBidderPayloadBuilder", " getPayload: " + mappedName);
                    bksBidder.populateBidRequest(builder.getRequestId(), bksRequestBean);
                    bksBidder.addFloorPrice(builder);
                }
            }

            JSONObject requestObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            requestObject.put("waterfall_entries", jsonArray);
            JSONObject bidder_data = new JSONObject();
            Gson gson = new Gson();
            // Each bean is turned into a Gson string and parsed back as a JSONObject so it nests
            // as an object, not as a quoted string. A later entry with the same platform name
            // replaces an earlier one.
            List<BksBidderNameBean> bidData_list = bksRequestBean.getBidder_data();
            for (BksBidderNameBean bidData : bidData_list) {
                String data = gson.toJson(bidData.getBksBidderBean());
                JSONObject jsonData = new JSONObject(data);
                bidder_data.put(bidData.getPlatName(), jsonData);
            }
            requestObject.put("bidder_data", bidder_data);

            requestData = requestObject.toString();
            Logger2.log("BKSBidderPayloadBuilder"," requestData:"+ requestData);

            // If encoding throws, the catch leaves the plain JSON from the line above as the
            // return value.
            String hex = EncodeUtils.encode(requestData);
            requestData = "ENCODE_DATA=" + hex;
            Logger2.log("BKSBidderPayloadBuilder", " 加密数据请求 requestData:" + requestData);

        } catch (Exception e) {
            Logger2.log("BKSBidderPayloadBuilder", " Bid request for Remote Exception " + e);
        }
        return requestData;
    }
}
