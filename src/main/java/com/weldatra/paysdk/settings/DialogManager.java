package com.weldatra.paysdk.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

/**
 * Closes the SDK's open pages and tells emulators apart.
 */
public class DialogManager {
    private static DialogManager instance;

    public static synchronized DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    /**
     * Closes the given SDK page; with closeAll false the game's own activity is left open.
     */
    public void close(Context context, boolean closeAll) {
        // Only activities in com.weldatra. packages are finished, so a game activity passed here
        // stays open.
        if (closeAll && context instanceof Activity && context.getClass().getName().startsWith("com.weldatra.")) {
            ((Activity) context).finish();
        }
    }

    public boolean isSimulator() {
        // Any one of these build traits marks an emulator.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu");
    }
}
