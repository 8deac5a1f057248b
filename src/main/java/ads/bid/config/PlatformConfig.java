package ads.bid.config;

/**
 * One waterfall platform of a slot.
 */
public class PlatformConfig {

    public int platId;

    public String adIdVals;

    public int adzPlat;

    /**
     * The waterfall price that a bid is compared with.
     */
    public double price;
}
