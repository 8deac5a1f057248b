/*
 * Fills a server-to-server bid request for Vungle from a VungleBidder.Builder, which
 * VungleBidder.populateBidRequest passes with the current time. The impression list, buyer id and
 * app id are all stored under key 7. One impression carries both video and banner sizes chosen by
 * screen orientation.
 */
package com.facebook.bidding.vungle.request;

import com.facebook.JA.ZsVpn.AppInfoCache;
import com.facebook.biddingkit.bidbean.BidImpBean;
import com.facebook.biddingkit.bidbean.BidRequestBean;
import com.facebook.biddingkit.gen.VungleAdFormat;
import com.weltaria.common.utils.TypeUtil;

import java.util.ArrayList;

/** Provides supporting data for instantiating bid requests. */
public class VungleRequestBuilder {

    protected static void populateVungleRequest(VungleBidder.Builder builder,
            BidRequestBean requestDto, long start) {
        final String appId = builder.getAppId();
        final String placementId = builder.getPlacementId();
        final int platformId = builder.getPlatformId();
        requestDto.setAdzType(builder.getAdzType());
        requestDto.setZkey(builder.getPlacementName());
        // A new list replaces any list already under key 7, so after this call that key holds only
        // this impression.
        requestDto.getImpList().put(7,new ArrayList<>());
        final BidImpBean bidImpBean = new BidImpBean();
        bidImpBean.setAdzTag(TypeUtil.getString(platformId));
        bidImpBean.setTagId(placementId);
        // The token is null unless setToken was called.
        bidImpBean.setToken(builder.getToken());
        // Orientation is read again for each size, and the width goes into setWeight.
        bidImpBean.getVideo().setHeight(VungleAdFormat.REWARDED_VIDEO.getHeight(AppInfoCache.getInstance().isLandscape()));
        bidImpBean.getVideo().setWeight(VungleAdFormat.REWARDED_VIDEO.getWidth(AppInfoCache.getInstance().isLandscape()));
        // The durations, boxing and position are fixed values, not builder settings.
        bidImpBean.getVideo().setMinDuration(5);
        bidImpBean.getVideo().setMaxDuration(45);
        bidImpBean.getVideo().setBoxingAllowed(0);
        bidImpBean.getVideo().setPos(7);


        bidImpBean.getBanner().setWeight(VungleAdFormat.BANNER.getWidth(AppInfoCache.getInstance().isLandscape()));
        bidImpBean.getBanner().setHeight(VungleAdFormat.BANNER.getHeight(AppInfoCache.getInstance().isLandscape()));
        requestDto.getImpList().get(7).add(bidImpBean);
        // The buyer id under key 7 is always an empty string.
        requestDto.getExt().getBuyerId().put(7,"");
        requestDto.getApp().getAppId().put(7, appId);
    }
}
