/*
 * Appends one Facebook bidder entry to a bid request, built from a FacebookBidder.Builder.
 * FacebookBidder.populateBidRequest stores the request id on the builder and then calls this, so
 * the id written here is that call's request id. The entry carries auction settings, device data
 * from AppInfoCache, the COPPA flag, publisher and app ids, and the session token as buyer uid. It
 * also carries a single impression whose media object depends on the ad format.
 */
package com.facebook.bidding.facebook.request;

import com.facebook.JA.ZsVpn.AppInfoCache;
import com.facebook.biddingkit.bksbean.BksBidderBean;
import com.facebook.biddingkit.bksbean.BksBidderNameBean;
import com.facebook.biddingkit.bksbean.BksDeviceBean;
import com.facebook.biddingkit.bksbean.BksImpBean;
import com.facebook.biddingkit.bksbean.BksNativeBean;
import com.facebook.biddingkit.bksbean.BksRequestBean;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;

import java.util.List;

/** Provides supporting data for instantiating bid requests. */
class FacebookRequestBuilder {

    /**
     * The request's bidder list must already exist and accept adds, and each call appends another
     * entry.
     */
    protected static void populateBidRequest(FacebookBidder.Builder config, BksRequestBean req) {

        List<BksBidderNameBean> mapListBidder = req.getBidder_data();
        BksBidderNameBean mapBidder = new BksBidderNameBean();
        // The platform name joins "facebook_" and the platform id, so platform 12 gives
        // "facebook_12".
        mapBidder.setPlatName("facebook_" + config.getPlatformId());
        // The entry goes into the list before its bean is filled, and later setters still reach
        // the request because the list holds the same object.
        mapListBidder.add(mapBidder);


        // Layer on a bidder dictionary for Facebook.
        BksBidderBean baseBidBean = new BksBidderBean();
        mapBidder.setBksBidderBean(baseBidBean);

        // The request id is null unless setRequestId ran, which FacebookBidder.populateBidRequest
        // does just before this call.
        baseBidBean.setId(config.getRequestId());
        baseBidBean.setTest(config.isTestMode() ? 1 : 0);
        // The auction type is FIRST_PRICE unless changed.
        baseBidBean.setAt(config.getAuctionType().getValue());
        // The timeout was read from SdkInitializer when the builder was created, not when this
        // runs.
        baseBidBean.setTmax(config.getTimeoutMs());
        // Concatenating with an empty string gives the platform id as text, so 12 gives "12" and
        // the default gives "0".
        baseBidBean.setAdzTag(""+ config.getPlatformId());
        baseBidBean.getApp().getPublisher().setId(config.getAppId());


        BksDeviceBean bksDeviceBean = baseBidBean.getDevice();
        // lmt and dnt are always 0 and are not taken from config.
        bksDeviceBean.setLmt(0);
        bksDeviceBean.setDnt(0);
        bksDeviceBean.setUa(AppInfoCache.getInstance().getUserAgent());
        bksDeviceBean.setIfa(AppInfoCache.getInstance().getImei());


        baseBidBean.getRegs().setCoppa(config.isCoppaEnabled() ? 1 : 0);

        // getAdUnitId returns impressionId, which the builder constructor sets to appId, so this
        // is the app id again.
        baseBidBean.getExt().setPlatformid(config.getAdUnitId());

        baseBidBean.getUser().setBuyeruid(config.getSessionToken());

        List<BksImpBean> bksImpBeans = baseBidBean.getImp();

        BksImpBean impBean = new BksImpBean();
        // The impression id is the same constant "FB Ad Impression" on every request.
        impBean.setId(config.getImpressionTag());
        // The tag id is the placementId given to the builder constructor.
        impBean.setTagid(config.getTagId());

        // The builder allows a null format. Then instl is 0 and impBean's banner and video are
        // left as they are.
        FacebookAdBidFormat adFormat = config.getAdFormat();
        impBean.setInstl(adFormat != null ? adFormat.getInstl() : 0);
        // Formats not named in the cases leave both the banner and the video in place.
        if (adFormat != null) switch (adFormat) {
            case BANNER_HEIGHT_50:
            case INTERSTITIAL:
                impBean.getBanner().setH(adFormat.getHeight());
                impBean.getBanner().setW(adFormat.getWidth());
                impBean.setVideo(null);
                break;
            case REWARDED_VIDEO:
                impBean.getVideo().setH(adFormat.getHeight());
                impBean.getVideo().setW(adFormat.getWidth());
                impBean.getVideo().setLinearity(adFormat.getLinearity());
                impBean.getVideo().getExt().setVideotype(adFormat.getVideoType());
                impBean.setBanner(null);
                break;
            case NATIVE_BANNER:
                BksNativeBean bksNativeBean = new BksNativeBean();
                bksNativeBean.setH(adFormat.getHeight());
                bksNativeBean.setW(adFormat.getWidth());
                bksNativeBean.setLinearity(adFormat.getLinearity());
                impBean.setNativeBean(bksNativeBean);
                impBean.setBanner(null);
                impBean.setVideo(null);
                break;
        }

        bksImpBeans.add(impBean);

    }
}
