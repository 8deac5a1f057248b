package ads.bid.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared ad state. The host registers its waterfall adapter classes here.
 */
public class AdManager {

    private static final AdManager instance = new AdManager();

    /**
     * Turns false once a Facebook banner impression is logged; a banner show sets it back.
     */
    public boolean fbBannerRota = true;

    private final Map<String, Map<Integer, Class<?>>> adapterClass = new HashMap<>();

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * Ad type (such as "banner") to platform id to waterfall adapter class.
     */
    public Map<String, Map<Integer, Class<?>>> getAdapterClass() {
        return adapterClass;
    }
}
