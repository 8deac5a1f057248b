package com.facebook.bidding.ironsource.request;

import androidx.annotation.Nullable;

import com.facebook.JA.ZsVpn.AppInfoCache;
import com.facebook.JA.bid.BidInfo;
import com.facebook.JA.bid.BidRegistry;
import com.facebook.JA.bks.BksBidder.AuctionContext;
import com.facebook.bidding.sdk.SdkInitializer;
import com.facebook.biddingkit.bksbean.BksBidderBean;
import com.facebook.biddingkit.bksbean.BksBidderNameBean;
import com.facebook.biddingkit.bksbean.BksImpBean;
import com.facebook.biddingkit.bksbean.BksRequestBean;
import com.facebook.biddingkit.gen.FBAdBidAuctionType;
import com.facebook.biddingkit.gen.IronSourceAdFormat;
import com.facebook.biddingkit.bidders.AuctionBidder;
import com.facebook.biddingkit.bidders.BksBiddingBidder;
import com.facebook.biddingkit.gen.Bid;

/**
 * The settings of the IronSource bidder. The bidder it builds takes part in a BKS request under
 * the platform name "ironsource", with the platform id as adz tag and the floor as fingerprint.
 */
public class IronSourceBidRequest {

    public static final String BIDDER_NAME = "IRONSOURCE_BIDDER";

    private final String appId;
    private final String placementId;
    private final IronSourceAdFormat adFormat;
    private final String token;
    private final int timeoutMs = SdkInitializer.getTimeoutMs();
    private int platformId;
    private String floorPrice;

    /**
     * @param token - the bidding data the IronSource SDK hands out for this auction.
     */
    public IronSourceBidRequest(String appId, String placementId, IronSourceAdFormat adFormat, String token) {
        this.appId = appId;
        this.placementId = placementId;
        this.adFormat = adFormat;
        this.token = token;
    }

    public IronSourceBidRequest setPlatformId(int platformId) {
        this.platformId = platformId;
        return this;
    }

    public IronSourceBidRequest setFloorPrice(String floorPrice) {
        this.floorPrice = floorPrice;
        return this;
    }

    public AuctionBidder build() {
        return new IronSourceBidder(this);
    }

    private static class IronSourceBidder implements BksBiddingBidder {
        private final IronSourceBidRequest config;

        private IronSourceBidder(IronSourceBidRequest config) {
            this.config = config;
        }

        @Override
        public String getBidderName() {
            return BIDDER_NAME;
        }

        /** Appends one "ironsource" entry with one impression to the request. */
        @Override
        public void populateBidRequest(String requestId, BksRequestBean req) {
            BksBidderNameBean bidderName = new BksBidderNameBean();
            bidderName.setPlatName("ironsource");
            req.getBidder_data().add(bidderName);

            BksBidderBean bidderBean = new BksBidderBean();
            bidderName.setBksBidderBean(bidderBean);
            bidderBean.setId(requestId);
            bidderBean.setAt(FBAdBidAuctionType.FIRST_PRICE.getValue());
            bidderBean.setTmax(config.timeoutMs);
            bidderBean.setAdzTag("" + config.platformId);
            bidderBean.getApp().getPublisher().setId(config.appId);
            bidderBean.getDevice().setUa(AppInfoCache.getInstance().getUserAgent());
            bidderBean.getDevice().setIfa(AppInfoCache.getInstance().getImei());
            bidderBean.getUser().setBuyeruid(config.token);

            // Both formats are full screen; only the rewarded one is a rewarded video.
            BksImpBean impBean = new BksImpBean();
            impBean.setTagid(config.placementId);
            impBean.setInstl(1);
            impBean.getVideo().getExt().setRewarded(config.adFormat == IronSourceAdFormat.REWARDED_VIDEO);
            impBean.setBanner(null);
            bidderBean.getImp().add(impBean);
        }

        @Override
        public void addFloorPrice(AuctionContext context) {
            context.getFingerprints().put("" + config.platformId, config.floorPrice);
        }

        @Override
        public Bid requestBid(String auctionId) {
            // The bid comes from the BKS answer, not from this bidder.
            return null;
        }

        @Override
        public void notifyDisplayWinner(String requestId, @Nullable BidInfo winner, String auctionId) {
        }

        @Override
        public void notifyBidderWinner(String requestId, @Nullable BidRegistry waterfall, String auctionId) {
        }
    }
}
