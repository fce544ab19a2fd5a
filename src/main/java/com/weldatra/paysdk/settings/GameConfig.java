package com.weldatra.paysdk.settings;

import com.weldatra.paysdk.config.SdkConfig;

/**
 * The game's pages and display settings.
 */
public class GameConfig {
    private static GameConfig instance;
    /**
     * Read once at creation; setOnlineCollection then overrides it for the process.
     */
    private String onlineCollection = SdkConfig.getInstance().getSetting("online_collection");

    public static synchronized GameConfig getInstance() {
        if (instance == null) {
            instance = new GameConfig();
        }
        return instance;
    }

    public String getCenterUrl() {
        // Read from the settings on each call.
        return SdkConfig.getInstance().getSetting("center_url");
    }

    public String getPayUrl() {
        return SdkConfig.getInstance().getSetting("pay_url");
    }

    /** Non-empty when payments go through the online collection page. */
    public String getOnlineCollection() {
        return onlineCollection;
    }

    public void setOnlineCollection(String onlineCollection) {
        this.onlineCollection = onlineCollection;
    }

    /** 1 is landscape; anything else keeps the default. */
    public int getScreenOrientation() {
        // The setting must hold an integer; otherwise parseInt throws.
        return Integer.parseInt(SdkConfig.getInstance().getSetting("screen_orientation"));
    }
}
