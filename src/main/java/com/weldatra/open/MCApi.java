package com.weldatra.open;

import android.app.Activity;
import android.content.Context;

import com.weldatra.paysdk.settings.UserSession;

/**
 * The SDK's API object, holding what the game hands it.
 */
public class MCApi {
    /**
     * The singleton keeps the game's activity until it is replaced.
     */
    private Activity context;
    private LogoutCallback logoutCallback;

    /** The game's activity, used for the SDK's dialogs, toasts and device info. */
    public void setContext(Activity context) {
        this.context = context;
    }

    public Activity getContext() {
        return context;
    }

    /** Told when the player logs out from the SDK's own pages. */
    public void setLogoutCallback(LogoutCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
    }

    /** Hides the floating ball. */
    public void stopFloating(Activity activity) {
        // Only the flag changes here.
        FlagControl.isFloatingOpen = false;
    }

    /** Logs the account out from the SDK's own pages and tells the game. */
    public void loginout(Context context) {
        // The context must be an Activity or the cast throws. The callback is null if it was never
        // set.
        UserSession.getInstance().logout((Activity) context, logoutCallback);
    }
}
