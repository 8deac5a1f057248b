/*
 * Builds one bid from a single element of the server's "bids" array. The element's "name" is
 * mapped to a bidder name; if it does not map, the bid keeps its defaults (zero price, empty
 * payload, null placement). For a mapped name the price is scaled by 100 and compared with a
 * floor. The floor is looked up in the context's fingerprint map by the element's "adzTag", so the
 * map must be filled before parsing. A parse error stops the filling of fields but still yields a
 * bid object.
 */
package com.facebook.JA.bks;

import android.annotation.SuppressLint;

import com.facebook.bidding.logging.Logger2;
import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.gen.BidderNames;
import com.weltaria.common.utils.TypeUtil;

import org.json.JSONObject;

public class BksBid implements Bid {

    private int platId;
    private double floorPrice;

    private String placementId;
    private double price = 0.0;
    private double rawPrice=0.0;
    private boolean higherFloorPrice;
    private String payload = "";
    private String bidderName = "";

    private String currency = "";

    @SuppressLint({"CatchGeneralException", "BadCatchBlock"})
    protected BksBid(BksBidder.AuctionContext builder, JSONObject bid) {
        try {
            String impId = bid.optString("name");
            String bidderName = BidderNames.getBksBidderName(impId);
            Logger2.logDetail("BKSBid"," bidder_name: "+ bidderName);
            if (bidderName != null) {
                this.bidderName = bidderName;

                String adzTag = bid.optString("adzTag");
                // adzTag is used twice: as the platform id here, and as the key into the
                // fingerprint map below.
                platId = TypeUtil.getInt(adzTag);
                Logger2.logDetail("BKSBid"," mPlatformId:" + platId);
                rawPrice = bid.optDouble("price",0);
                // Example: a raw price of 1.5 becomes 150.0.
                price = rawPrice*100;

                currency = bid.optString("cur");

                placementId = bid.optString("adunit_id");
                Logger2.logDetail("BKSBid", " adunitId: " + placementId);

                //payload
                JSONObject sdkData = bid.getJSONObject("sdk_rendering_data");
                this.payload = sdkData.optString("bid_payload");
                Logger2.logDetail("BKSBid", " mPayload: " + payload);

                //floorPrice
                String fp = builder.getFingerprints().get(adzTag);
                Logger2.logDetail("BKSBid", " fp: " + fp);
                // Example: a fingerprint of "0.002" gives a floor of 200, so a raw price of 1.5
                // (150) is below it and 3.0 (300) is above it.
                floorPrice = TypeUtil.getDouble(fp)*100000;

                //isHigherFloorPrice
                if (price >= floorPrice) {
                    this.higherFloorPrice = true;
                } else {
                    this.higherFloorPrice = false;
                }
            }
        } catch (Exception e) {
            Logger2.logDetail("BKSBid", " Failed to parse bid response body");
        }
        Logger2.logDetail("BKSBid", " price: "+ price);
    }
    @Override
    public String getBidderName() {
        return bidderName;
    }

    @Override
    public String getPayload() {
        return payload;
    }

    @Override
    public String getPlacementId () {
        return placementId;
    }

    @Override
    public int getPlatId() {
        return platId;
    }

    @Override
    public double getPrice () {
        return price;
    }

    @Override
    public boolean isHigherFloorPirce() {
        return higherFloorPrice;
    }

    public String getCurrency(){
        return currency;
    }

}
