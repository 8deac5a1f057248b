package com.weltaria.common.net;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The servers' root URLs by alias, from the netconfig.properties setting shipped beside this
 * class.
 */
public class NetConfig {

    private static final NetConfig instance = new NetConfig();

    private final Properties rootUrls = new Properties();

    private NetConfig() {
        try (InputStream in = NetConfig.class.getResourceAsStream("netconfig.properties")) {
            if (in != null) {
                rootUrls.load(in);
            }
        } catch (IOException ignored) {
        }
    }

    public static NetConfig getInstance() {
        return instance;
    }

    /**
     * Empty for an alias that has no setting.
     */
    public String getRootUrl(String alias) {
        return rootUrls.getProperty(alias, "");
    }
}
