package com.weltaria.common.utils;

public class PriceUtils {

    /**
     * A network's price as it reports it, text or number; 0 when there is none.
     */
    public static double parsePrice(Object price) {
        return TypeUtil.getDouble(price);
    }
}
