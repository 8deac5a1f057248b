/*
 * Appends one Tapjoy bidder entry to a BksRequestBean, filling its ids, app, device, regulation
 * and impression fields from the builder, AppInfoCache and Build. Each call adds a new entry, so
 * calling it twice for one request leaves two Tapjoy entries.
 */
package com.facebook.JA.tapjoy;

import android.os.Build;

import com.facebook.JA.ZsVpn.AppInfoCache;
import com.facebook.biddingkit.bksbean.BksAppBean;
import com.facebook.biddingkit.bksbean.BksBidderBean;
import com.facebook.biddingkit.bksbean.BksBidderNameBean;
import com.facebook.biddingkit.bksbean.BksDeviceBean;
import com.facebook.biddingkit.bksbean.BksImpBean;
import com.facebook.biddingkit.bksbean.BksRequestBean;
import com.facebook.biddingkit.gen.FBAdBidAuctionType;
import com.facebook.biddingkit.gen.TapjoyAdFormat;
import com.weltaria.common.utils.TypeUtil;

import java.util.List;

class TapjoyRequestFiller {


    protected static void fillBidRequest(TapjoyBidder.TapjoyBidBuilder builder, BksRequestBean requestBean) {


        // The request's bidder list is mutated in place, so it must already exist.
        List<BksBidderNameBean> bidderNameBeans = requestBean.getBidder_data();
        BksBidderNameBean tapjoyBidderName = new BksBidderNameBean();
        tapjoyBidderName.setPlatName("tapjoy");
        bidderNameBeans.add(tapjoyBidderName);

        BksBidderBean bksBidderBean = new BksBidderBean();
        tapjoyBidderName.setBksBidderBean(bksBidderBean);

        bksBidderBean.setId(builder.getBidId());
        bksBidderBean.setAt(FBAdBidAuctionType.FIRST_PRICE.getValue());
        // Booleans go out as integers: true becomes 1, false 0.
        bksBidderBean.setTest(builder.getTest() == true? 1 : 0);
        bksBidderBean.setTmax(builder.getTmax());
        // Sent as text, e.g. adzTag 7 becomes "7".
        bksBidderBean.setAdzTag("" + builder.getAdzTag());



// app
        BksAppBean appBean = bksBidderBean.getApp();
        // The app, device, regs and imp sub-beans are read from bksBidderBean rather than created
        // here, so a new BksBidderBean must supply them non-null.
        appBean.setBundle(AppInfoCache.getInstance().getAppPkgName());
        appBean.getExt().setSdk_key(builder.getSdkKey());
        appBean.getExt().setPlacement_name(builder.getPlacementName());
        appBean.getExt().setToken(builder.getToken());

// device
        BksDeviceBean deviceBean = bksBidderBean.getDevice();
        String imei = AppInfoCache.getInstance().getImei();
        deviceBean.setIfa(imei);
        deviceBean.setLmt(0);
        deviceBean.setMake(Build.MANUFACTURER);
        deviceBean.setModel(Build.MODEL);
        deviceBean.setOs("Android");
        // The API level number, converted to text with TypeUtil.getString.
        deviceBean.setOsv(TypeUtil.getString(Build.VERSION.SDK_INT));


// regs
        bksBidderBean.getRegs().setCoppa(builder.getCoppa() == true? 1 : 0);

// Imp
        List<BksImpBean> impList = bksBidderBean.getImp();

        BksImpBean impBean = new BksImpBean();
        impBean.setId(builder.getImpressionLabel());
        impBean.setDisplaymanager("facebook");

        TapjoyAdFormat adFormat = builder.getAdFormat();
        // Rewarded and skippable flags come from the ad format, so adFormat must be non-null.
        impBean.getVideo().getExt().setRewarded(adFormat.isRewarded());
        impBean.getVideo().getExt().setIsSkippable(adFormat.isSkippable());

        // Banner is cleared, so each imp is sent as video only.
        impBean.setBanner(null);

        impList.add(impBean);

    }
}
