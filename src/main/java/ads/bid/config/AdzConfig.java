package ads.bid.config;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad slot: its type and code, the waterfall platforms and the bid platforms.
 */
public class AdzConfig {

    /**
     * 0 banner, 1 interstitial, 2 splash, 4 video.
     */
    public int adzType;

    public String adzCode;

    public String AdType;

    /**
     * Seconds.
     */
    public double bidTimeOut;

    public List<BidConfig> bidPlatVirIds = new ArrayList<>();

    /**
     * The waterfall, walked in order.
     */
    public List<PlatformConfig> adPlatDistribConfigs = new ArrayList<>();
}
