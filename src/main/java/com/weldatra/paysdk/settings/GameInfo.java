/*
 * Gives the game's ids and names straight from SdkConfig on each call. Only userType is read once,
 * when the single instance is made, and setUserType can change it afterwards.
 */
package com.weldatra.paysdk.settings;

import com.weldatra.paysdk.config.SdkConfig;

/**
 * The game's identity as the server knows it.
 */
public class GameInfo {
    private static GameInfo instance;
    /**
     * parseInt runs on the first getInstance call; an absent user_type gives "" and so throws
     * NumberFormatException there.
     */
    private int userType = Integer.parseInt(SdkConfig.getInstance().getSetting("user_type"));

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

    /** 1 for a user type whose empty list shows as an error. */
    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getPromoteId() {
        return SdkConfig.getInstance().getSetting("promote_id");
    }
}
