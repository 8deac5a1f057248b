package com.facebook.biddingkit.gen;

/**
 * Bidder names and the names the bid server knows them by.
 */
public class BidderNames {

    /**
     * The platform name a bidder takes part in a server request under: FACEBOOK, TAPJOY and
     * IRONSOURCE for BKS, VUNGLE and SMAATO for S2S. Null for a bidder that takes no part.
     */
    public static String getRequestPlatformName(String bidderName) {
        if (bidderName == null) {
            return null;
        }
        switch (bidderName) {
            case "FACEBOOK_BIDDER":
                return "FACEBOOK";
            case "TAPJOY_BIDDER":
                return "TAPJOY";
            case "IRONSOURCE_BIDDER":
                return "IRONSOURCE";
            case "VUNGLE_BIDDER":
                return "VUNGLE";
            case "SMAATO_BIDDER":
                return "SMAATO";
            default:
                return null;
        }
    }

    /**
     * The bidder name for a BKS response entry, named as the request's platform name: "facebook_"
     * and the placement id, "tapjoy" or "ironsource". Null for any other name.
     */
    public static String getBksBidderName(String name) {
        if (name == null) {
            return null;
        }
        if (name.startsWith("facebook_")) {
            return "FACEBOOK_BIDDER";
        }
        switch (name) {
            case "tapjoy":
                return "TAPJOY_BIDDER";
            case "ironsource":
                return "IRONSOURCE_BIDDER";
            default:
                return null;
        }
    }

    /**
     * The bidder name for a platform id, null for an unknown id. Ids over 10000 read as id / 100.
     */
    public static String getBidderName(int platId) {
        if (platId > 10000) {
            platId = platId / 100;
        }
        switch (platId) {
            case 737:
            case 854:
                return "FACEBOOK_BIDDER";
            case 886:
                return "SMAATO_BIDDER";
            case 122:
                return "PANGLE_BIDDER";
            case 128:
                return "MINTEGRAL_BIDDER";
            case 818:
                return "HYBID_BIDDER";
            case 145:
            case 859:
                return "VUNGLE_BIDDER";
            case 789:
                return "TAPJOY_BIDDER";
            case 790:
                return "IRONSOURCE_BIDDER";
            case 738:
                return "INMOBI_BIDDER";
            case 872:
                return "CHARTBOOST_BIDDER";
            default:
                return null;
        }
    }
}
