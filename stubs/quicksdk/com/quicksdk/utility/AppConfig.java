// Plain stand-in for the QuickSDK host framework (only the members the channel adapters call).
package com.quicksdk.utility;

import java.util.HashMap;

/**
 * Key/value configuration that the host fills; a missing key gives null.
 */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();

    private final HashMap<String, String> values = new HashMap<>();

    public static AppConfig getInstance() {
        return instance;
    }

    public String getConfigValue(String key) {
        return values.get(key);
    }

    public void addConfigValue(String key, String value) {
        values.put(key, value);
    }

    public String getChannelType() {
        return getConfigValue("channel_type");
    }

    public String getProductCode() {
        return getConfigValue("product_code");
    }
}
