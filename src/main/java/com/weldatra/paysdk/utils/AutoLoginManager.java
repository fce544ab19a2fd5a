/*
 * Reads and writes three boolean flags in the private preferences file mch_auto_login. Each getter
 * gives false when its flag was never written, and each setter uses apply, so the change is seen
 * at once while the write to disk runs in the background. The singleton keeps no state; each call
 * looks up the preferences through the Context it is given.
 */
package com.weldatra.paysdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Auto-login and logout state, kept in the SDK's preferences.
 */
public class AutoLoginManager {
    private static final String PREFS = "mch_auto_login";
    private static AutoLoginManager instance;

    public static synchronized AutoLoginManager getInstance() {
        if (instance == null) {
            instance = new AutoLoginManager();
        }
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isAutoLogin(Context context) {
        return prefs(context).getBoolean("auto_login", false);
    }

    public void setAutoLogin(Context context, boolean on) {
        prefs(context).edit().putBoolean("auto_login", on).apply();
    }

    public boolean isHideBallPromptDisabled(Context context) {
        return prefs(context).getBoolean("hide_ball_prompt_disabled", false);
    }

    public void setHideBallPromptDisabled(Context context, boolean disabled) {
        prefs(context).edit().putBoolean("hide_ball_prompt_disabled", disabled).apply();
    }

    /**
     * A logged-out account is not logged in again automatically on the next start.
     */
    public void updateLogoutState(Context context, boolean loggedOut) {
        // Stored under logged_out, a key apart from auto_login, so writing it leaves the
        // auto-login flag as it was.
        prefs(context).edit().putBoolean("logged_out", loggedOut).apply();
    }
}
