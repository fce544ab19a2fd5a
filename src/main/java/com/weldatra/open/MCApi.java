package com.weldatra.open;

import android.app.Activity;

/**
 * The SDK's API object, holding what the game hands it.
 */
public class MCApi {
    private Activity context;

    /** The game's activity, used for the SDK's dialogs, toasts and device info. */
    public void setContext(Activity context) {
        this.context = context;
    }

    public Activity getContext() {
        return context;
    }
}
