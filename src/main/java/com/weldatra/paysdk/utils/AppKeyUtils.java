package com.weldatra.paysdk.utils;

import com.weldatra.paysdk.config.SdkConfig;

public class AppKeyUtils {
    /**
     * The game's key for signing requests, from the SDK's settings.
     */
    public static String getAppKey() {
        // Read on each call; "" when app_key is absent.
        return SdkConfig.getInstance().getSetting("app_key");
    }
}
