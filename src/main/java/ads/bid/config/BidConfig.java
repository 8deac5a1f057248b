package ads.bid.config;

/**
 * One bid platform of a slot.
 */
public class BidConfig {

    public int platformId;

    public String adIdVals;

    public int adzPlat;

    /**
     * The floor price as text, in the waterfall's unit.
     */
    public String floorPrice;

    public int adzType;
}
