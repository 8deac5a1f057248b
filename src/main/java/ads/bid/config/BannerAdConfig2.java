package ads.bid.config;

public class BannerAdConfig2 extends AdzConfig {

    /**
     * 1 shows a close button on the banner.
     */
    public int closeBtn;

    /**
     * Seconds the banner stays hidden after its close button.
     */
    public double banCloseTime;
}
