/*
 * Converts dp to pixels using the density read once from the application context and kept in one
 * process-wide instance, so later density changes are not seen; e.g. 10 dp at density 2.5 gives
 * 25.
 */
package com.cydator.sdk.gamehelper.widget;

import android.content.Context;

public class DensityHelper {
    private static DensityHelper instance;
    private final float density;

    private DensityHelper(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public static synchronized DensityHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DensityHelper(context.getApplicationContext());
        }
        return instance;
    }

    public int dpToPx(float dp) {
        return (int) (dp * density + 0.5f);
    }
}
