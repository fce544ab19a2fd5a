/*
 * Holds one lazily made Config whose flag is read from the SDK settings when that instance is
 * built.
 */
package com.weldatra.paysdk.settings;

import com.weldatra.paysdk.config.SdkConfig;

public class ConfigHolder {
    public static class Config {
        private static Config instance;
        /** Whether signed requests carry the device's name and id. */
        public boolean collectDeviceInfo = "1".equals(SdkConfig.getInstance().getSetting("collect_device_info"));

        public static synchronized Config getInstance() {
            if (instance == null) {
                instance = new Config();
            }
            return instance;
        }
    }
}
