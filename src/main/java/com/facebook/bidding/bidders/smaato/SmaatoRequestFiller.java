/*
 * Writes one network's impression and ids into a shared bid request. Every entry it adds is keyed
 * by 31: the impression list, the buyer id and the app id.
 */
package com.facebook.bidding.bidders.smaato;

import com.facebook.JA.ZsVpn.AppInfoCache;
import com.facebook.biddingkit.bidbean.BidImpBean;
import com.facebook.biddingkit.bidbean.BidRequestBean;
import com.facebook.biddingkit.gen.SmaatoAdFormat;
import com.weltaria.common.utils.TypeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SmaatoRequestFiller {
    protected static void fillRequest(SmaatoBidder.SmaatoParamsBuilder builder, BidRequestBean bidRequestBean, long auctionTime) {
        String publisherId = builder.getPublisherId();
        String adspaceId =  builder.getAdspaceId();
        int platId = builder.getPlatId();

        Map<Integer, List<BidImpBean>> impList = bidRequestBean.getImpList();
        Integer networkId = 31;

        // put replaces any list already under key 31, so filling the same request twice leaves
        // only the newest impression there.
        impList.put(networkId, new ArrayList<>());
        BidImpBean bidImpBean = new BidImpBean();
        bidImpBean.setAdzTag(TypeUtil.getString(platId));

        bidImpBean.setTagId(adspaceId);
        // Both sizes come from fixed formats, rewarded video here and banner below, and each is
        // picked by whether the app is in landscape now.
        bidImpBean.getVideo().setHeight(SmaatoAdFormat.REWARDED_VIDEO.getHeight(AppInfoCache.getInstance().isLandscape()));
        bidImpBean.getVideo().setWeight(SmaatoAdFormat.REWARDED_VIDEO.getWidth(AppInfoCache.getInstance().isLandscape()));

        bidImpBean.getVideo().setMinDuration(5);
        bidImpBean.getVideo().setMaxDuration(45);
        bidImpBean.getVideo().setBoxingAllowed(0);
        bidImpBean.getVideo().setPos(7);

        bidImpBean.getBanner().setWeight(SmaatoAdFormat.BANNER.getWidth(AppInfoCache.getInstance().isLandscape()));
        bidImpBean.getBanner().setHeight(SmaatoAdFormat.BANNER.getHeight(AppInfoCache.getInstance().isLandscape()));
        bidRequestBean.getImpList().get(networkId).add(bidImpBean);

        // The buyer id for key 31 is an empty string, and the publisher id is also stored as the
        // app id.
        bidRequestBean.getExt().getBuyerId().put(networkId, "");
        bidRequestBean.getExt().setAdspace(adspaceId);
        bidRequestBean.getExt().setPub(publisherId);

        bidRequestBean.getApp().getAppId().put(networkId, publisherId);
    }
}
