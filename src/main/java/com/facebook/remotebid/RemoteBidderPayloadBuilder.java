/*
 * Builds the form body for a bid request. Each configured S2S bidder with a known request platform
 * name adds to one BidRequestBean. App and device fields come from AppInfoCache and Build, then
 * the bean goes through Gson and EncodeUtils and is sent as "ENCODE_DATA=" plus the encoded text.
 * Any exception is logged and "" is returned, because requestStr is assigned only after encoding
 * succeeds.
 */
package com.facebook.remotebid;

import android.os.Build;

import com.facebook.biddingkit.bidbean.BidRequestBean;
import com.facebook.JA.ZsVpn.AppInfoCache;
import com.facebook.bidding.logging.Logger2;
import com.facebook.biddingkit.bidders.AuctionBidder;
import com.facebook.biddingkit.bidders.S2SBiddingBidder;
import com.facebook.biddingkit.gen.BidderNames;
import com.google.gson.Gson;
import com.weltaria.common.utils.TypeUtil;
import com.weltaria.common.utils.EncodeUtils;

import java.util.List;

public class RemoteBidderPayloadBuilder {

    protected static String buildPayload(RemoteBidder.Builder config) {
        String alias = "RemoteBidderPayloadBuilder";
        String requestStr = "";
        try {
            // One bean is shared by all bidders, so later bidders can overwrite fields that
            // earlier ones wrote.
            BidRequestBean bidRequestBean = new BidRequestBean();
            List<AuctionBidder> bidders = config.getBidders();
            // Only S2SBiddingBidder bidders whose name BidderNames.getRequestPlatformName resolves
            // to non-null add to the request. Each writes into the same bidRequestBean, using the
            // seat id set on config just before this call.
            for (AuctionBidder bidder : bidders) {
                if (bidder instanceof S2SBiddingBidder) {
                    S2SBiddingBidder baseBiddingBidder = (S2SBiddingBidder) bidder;
                    String biddingBidderName = baseBiddingBidder.getBidderName();
                    if (BidderNames.getRequestPlatformName(biddingBidderName) != null) {
                        baseBiddingBidder.populateBidRequest(config.getSeatId(), bidRequestBean);
                        // Passes the whole config, whose floor-price map RemoteBid later reads by
                        // adzTag.
                        baseBiddingBidder.addFloorPrice(config);
                    }
                }
            }

            // From here on the app and device fields are filled after the bidder loop, so these
            // values replace anything a bidder set in the same fields.
            bidRequestBean.setBidType(AppInfoCache.getInstance().getPlatformId());
            bidRequestBean.getApp().setBundle(AppInfoCache.getInstance().getAppPkgName());
            bidRequestBean.getApp().setName(AppInfoCache.getInstance().getAppName());
            bidRequestBean.getApp().setVer(AppInfoCache.getInstance().getAppVersionCode());
            // Orientation is 2 for landscape and 1 for any other case.
            if (AppInfoCache.getInstance().isLandscape()) {
                bidRequestBean.getApp().setOrientation(2);
            } else {
                bidRequestBean.getApp().setOrientation(1);
            }
            bidRequestBean.getApp().setPrivacypolicy(1);
            bidRequestBean.getDevice().setUa(AppInfoCache.getInstance().getUserAgent());
            bidRequestBean.getDevice().setHeight(AppInfoCache.getInstance().getScreenHeight());
            bidRequestBean.getDevice().setWeight(AppInfoCache.getInstance().getScreenWidth());
            bidRequestBean.getDevice().setConnectionType(AppInfoCache.getInstance().getConnectionType());
            bidRequestBean.getDevice().setRegion(AppInfoCache.getInstance().getRegion());
            bidRequestBean.getDevice().setDeviceType(AppInfoCache.getInstance().getDeviceType());
            bidRequestBean.getDevice().setMake(Build.MANUFACTURER);
            bidRequestBean.getDevice().setModel(Build.MODEL);
            bidRequestBean.getDevice().setOs("Android");
            // The API level as text; for example SDK_INT 33 becomes "33".
            bidRequestBean.getDevice().setOsv(TypeUtil.getString(Build.VERSION.SDK_INT));
            bidRequestBean.getDevice().setLanguage(AppInfoCache.getInstance().getSimCountry());
            bidRequestBean.getDevice().setAndroidId(AppInfoCache.getInstance().getAndroidId());
            bidRequestBean.getDevice().setOaid(AppInfoCache.getInstance().getOaid());
            bidRequestBean.getDevice().setTimeZone(AppInfoCache.getInstance().getCountryCode());
            bidRequestBean.getDevice().setGaid(AppInfoCache.getInstance().getImei());
            bidRequestBean.getDevice().setImei(AppInfoCache.getInstance().getDeviceId());
            // dnt and lmt are fixed at 0, and coppa is set to 0 below.
            bidRequestBean.getDevice().setDnt(0);
            bidRequestBean.getDevice().setLmt(0);
            bidRequestBean.setApiVer(AppInfoCache.getInstance().getSdkVersion());
            bidRequestBean.setCoppa(0);

            Gson gson = new Gson();
            // Gson serialises the bean's fields by reflection, so renaming a BidRequestBean field
            // changes the JSON key the server receives.
            String requestData = gson.toJson(bidRequestBean);
            Logger2.debug(alias, " requestData:" + requestData);
            // Only the encoded form of the JSON is sent, under the single form key ENCODE_DATA.
            requestStr = "ENCODE_DATA=" + EncodeUtils.encode(requestData);
            Logger2.debug(alias, " 加密数据请求 requestData:" + requestStr);
        } catch (Exception e) {
            Logger2.debug(alias, " Bid request for Remote Exception " + e);
        }

        return requestStr;
    }

}
