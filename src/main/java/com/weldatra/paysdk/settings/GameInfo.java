package com.weldatra.paysdk.settings;

import com.weldatra.paysdk.config.SdkConfig;

/**
 * The game's identity as the server knows it.
 */
public class GameInfo {
    private static GameInfo instance;

    public static synchronized GameInfo getInstance() {
        if (instance == null) {
            instance = new GameInfo();
        }
        return instance;
    }

    public String getGameId() {
        return SdkConfig.getInstance().getSetting("game_id");
    }

    public String getGameName() {
        return SdkConfig.getInstance().getSetting("game_name");
    }

    public String getGameAppId() {
        return SdkConfig.getInstance().getSetting("game_appid");
    }

    public String getPromoteId() {
        return SdkConfig.getInstance().getSetting("promote_id");
    }
}
