package com.weldatra.paysdk.utils;

import android.content.Context;

/**
 * Resource ids by name in the host app's package, so the SDK needs no R class of its own.
 */
public class ResourceUtils {
    public static int getIdentifier(Context context, String type, String name) {
        // Returns 0 when the host has no resource of that type and name, so callers must check
        // before using the id. Note that the platform call takes name before type.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, "id", name);
    }

    public static int getLayout(Context context, String name) {
        return getIdentifier(context, "layout", name);
    }
}
