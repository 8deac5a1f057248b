/*
 * Turns one entry of a remote bid response into a Bid. The constructor reads platId and the first
 * bid of the first seatBid, then maps that bid's adzTag to a bidder name. For a known name it also
 * keeps the price and the notify, loss and billing URLs; for platform 31 it builds a BidMediaBean
 * from the seat bid's richmedia or image block. It looks up a floor price in the config's map by
 * adzTag and records whether the bid meets it. RemoteNotifier later reads the name, URLs, floor
 * and that flag to build win and loss notifications.
 */
package com.facebook.remotebid;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.facebook.biddingkit.bidbean.BidMediaBean;
import com.facebook.bidding.logging.Logger2;
import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.gen.BidderNames;
import com.weltaria.common.utils.TypeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteBid implements Bid {
    /**
     * Floor in the same scale as priceCents: the config's floor string, read through
     * TypeUtil.getDouble, times 100000.
     */
    private double floorPrice;
    /**
     * The price times 100. getPrice returns this value, not the raw price.
     */
    private double priceCents = 0.0d;
    private double price = 0.0d;
    private int platId;
    /**
     * Set only when platId is 7, from the bid's "adm" field. Otherwise it stays "".
     */
    private String payload = "";
    private String adzTag = "";
    private String bidderName = "";
    private String billingUrl = "";
    private String notifyUrl = "";
    private String lossUrl = "";
    /**
     * True when priceCents >= floorPrice. RemoteNotifier uses it to choose which price goes into
     * the loss URL.
     */
    private boolean higherFloorPrice;
    /**
     * Built only for platId 31 with a richmedia or image block. Otherwise it stays null.
     */
    private BidMediaBean media;

    @SuppressLint({"CatchGeneralException", "BadCatchBlock"})
    protected RemoteBid(RemoteBidder.Builder config, JSONObject json) {
        String alias = "RemoteBid";
        try {
            this.platId = json.getInt("platId");
            JSONArray seatBid = json.getJSONArray("seatBid");
            JSONArray bidArray = seatBid.getJSONObject(0).getJSONArray("bid");
            JSONObject bid = bidArray.getJSONObject(0);
            this.adzTag = bid.getString("adzTag");
            // This local platId comes from adzTag and is used only for the name lookup. The branch
            // below tests the field this.platId read from the JSON.
            int platId = TypeUtil.getInt(adzTag);
            String bidder_name = BidderNames.getBidderName(platId);
            Logger2.debug(alias, " bidder_name:" + bidder_name);
            // Price and the notify, loss and billing URLs are read only for a known bidder name.
            // Otherwise price stays 0 and the name falls back to the adzTag number as text.
            if (bidder_name != null) {
                this.bidderName = bidder_name;
                this.price = bid.optDouble("price", 0.0);
                this.priceCents = this.price * 100;
                this.notifyUrl = bid.optString("nurl");
                this.lossUrl = bid.optString("lurl");
                this.billingUrl = bid.optString("burl");
            } else {
                this.bidderName = TypeUtil.getString(platId);
            }

            // 7 takes the markup string as payload, and 31 parses structured media. Any other
            // platform gets neither.
            if (this.platId == 7) {
                this.payload = bid.getString("adm");
            } else if (this.platId == 31) {
                // Reads the same first seatBid element as above. parseMedia looks for richmedia
                // and image on the seat bid, not on the bid.
                JSONArray seatBidJsonArray = json.getJSONArray("seatBid");
                JSONObject seatBidJson = seatBidJsonArray.getJSONObject(0);
                parseMedia(seatBidJson);
            }
            // The floor is computed even when no bidder name was found. In that case priceCents is
            // 0 when it is compared.
            String floorPrice = config.getFloorPrices().get(adzTag);
            double floorPriceValue = TypeUtil.getDouble(floorPrice);
            this.floorPrice = floorPriceValue * 100000;
            this.higherFloorPrice = this.priceCents >= this.floorPrice;
            Logger2.debug(alias, " floorPrice: " + this.floorPrice + " mPriceCents:" + this.priceCents + " isHigherFloorPirce:" + higherFloorPrice);
        } catch (Exception e) {
            Logger2.debug(alias, " Failed to parse bid response body " + e.getMessage());
        }
    }

    /**
     * Called only from parseMedia after media is assigned. A missing array throws JSONException,
     * which is caught here and leaves the trackers unset. An empty array returns early, and empty
     * URL strings are left out of the list.
     */
    private void addImpressionTrackers(JSONObject jsonObject) {
        try {
            JSONArray impressiontrackers = jsonObject.getJSONArray("impressiontrackers");
            if (impressiontrackers.length() == 0) {
                return;
            }

            List<String> list = new ArrayList<String>();
            for (int i = 0; i < impressiontrackers.length(); i++) {
                String url = (String) impressiontrackers.get(i);
                if (!TextUtils.isEmpty(url)) {
                    list.add(url);
                }
            }
            media.setImpressiontrackers(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks richmedia first, so an object that has both keys gets type 1. A missing inner field
     * throws after media is assigned, which leaves media partly filled.
     */
    private void parseMedia(JSONObject seatBidsObject) {
        if (seatBidsObject == null) {
            return;
        }
        try {
            if (seatBidsObject.has("richmedia")) { // 富媒体
                media = new BidMediaBean();
                media.setMediaType(1);
                JSONObject richmedia = seatBidsObject.getJSONObject("richmedia");
                JSONObject mediadata = richmedia.getJSONObject("mediadata");
                media.setMediaContent(mediadata.getString("content"));
                media.setW(mediadata.getInt("w"));
                media.setH(mediadata.getInt("h"));
                addImpressionTrackers(richmedia);
                addClickTrackers(richmedia);
            } else if (seatBidsObject.has("image")) { // 图片
                media = new BidMediaBean();
                media.setMediaType(2);
                JSONObject image = seatBidsObject.getJSONObject("image");
                JSONObject img = image.getJSONObject("img");
                media.setImgUrl(img.getString("url"));
                media.setW(img.getInt("w"));
                media.setH(img.getInt("h"));
                media.setCtaUrl(img.getString("ctaurl"));
                addImpressionTrackers(image);
                addClickTrackers(image);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rules as addImpressionTrackers: a missing array is caught here, an empty one leaves the
     * trackers unset, and empty URLs are dropped.
     */
    private void addClickTrackers(JSONObject jsonObject) {
        try {
            JSONArray clicktrackers = jsonObject.getJSONArray("clicktrackers");
            if (clicktrackers.length() == 0) {
                return;
            }

            List<String> list = new ArrayList<String>();
            for (int i = 0; i < clicktrackers.length(); i++) {
                String url = (String) clicktrackers.get(i);
                if (!TextUtils.isEmpty(url)) {
                    list.add(url);
                }
            }

            media.setClicktrackers(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public double getPrice() {
        return priceCents;
    }

    @Override
    public String getPlacementId() {
        return "";
    }

    public double getFloorPrice() {
        return floorPrice;
    }


    @Override
    public String getBidderName() {
        return bidderName;
    }

    public String getLossUrl() {
        return lossUrl;
    }

    public String getBillingUrl() {
        return billingUrl;
    }

    @Override
    public String getPayload() {
        return payload;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    /**
     * Derived from adzTag, not from the platId field. An empty tag gives 0.
     */
    @Override
    public int getPlatId() {
        if (TextUtils.isEmpty(adzTag)) {
            return 0;
        }
        return TypeUtil.getInt(adzTag);
    }

    @Override
    public boolean isHigherFloorPirce() {
        return higherFloorPrice;
    }

    public BidMediaBean getMedia() {
        return media;
    }
}
