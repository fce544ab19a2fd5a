/*
 * Loads weldatra_sdk.properties from the class path once, on the first getInstance call, and
 * serves its keys as strings to the settings classes that read through it. A missing file ends in
 * IllegalStateException rather than in empty settings.
 */
package com.weldatra.paysdk.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's settings, read once from weldatra_sdk.properties on the class path.
 */
public class SdkConfig {
    private static SdkConfig instance;
    private final Properties settings = new Properties();

    private SdkConfig() {
        // getResourceAsStream gives null for an absent file, and Properties.load then throws
        // NullPointerException, which is why that exception is caught with IOException.
        try (InputStream in = SdkConfig.class.getResourceAsStream("/weldatra_sdk.properties")) {
            settings.load(in);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("weldatra_sdk.properties is missing", e);
        }
    }

    public static synchronized SdkConfig getInstance() {
        if (instance == null) {
            instance = new SdkConfig();
        }
        return instance;
    }

    public String getSetting(String key) {
        // An absent key gives an empty string, never null.
        return settings.getProperty(key, "");
    }

    public String getBaseUrl() {
        return getSetting("base_url");
    }

    public String getAwardUrl() {
        return getSetting("award_url");
    }

    public String getModalKey() {
        return getSetting("modal_key");
    }
}
