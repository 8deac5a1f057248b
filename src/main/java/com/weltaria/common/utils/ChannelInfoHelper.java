package com.weltaria.common.utils;

import com.weltaria.common.ConfigHelper;

/**
 * The channel marks the app was published with, from the meta-data of its manifest; empty when
 * not set.
 */
public class ChannelInfoHelper {

    private static final ChannelInfoHelper instance = new ChannelInfoHelper();

    public static ChannelInfoHelper getInstance() {
        return instance;
    }

    public String getChannelFlag() {
        return ConfigHelper.getString("CHANNEL_FLAG", "");
    }

    public String getChannelCountry() {
        return ConfigHelper.getString("CHANNEL_COUNTRY", "");
    }

    public String getChannelAb() {
        return ConfigHelper.getString("CHANNEL_AB", "");
    }

    public String getChannelAzb() {
        return ConfigHelper.getString("CHANNEL_AZB", "");
    }

    public String getChannel2Flag() {
        return ConfigHelper.getString("CHANNEL2_FLAG", "");
    }
}
