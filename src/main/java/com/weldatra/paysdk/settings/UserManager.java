package com.weldatra.paysdk.settings;

import android.text.TextUtils;

public class UserManager {
    private static UserManager instance;

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    /**
     * Logged in means the session holds an account with a user id and a token.
     */
    public boolean isLogin() {
        // Both must be non-empty; a user id without a token is not logged in.
        return !TextUtils.isEmpty(UserSession.getInstance().getAccountUserId())
                && !TextUtils.isEmpty(UserSession.getInstance().getAccountToken());
    }
}
