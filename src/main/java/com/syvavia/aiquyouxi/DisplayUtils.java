package com.syvavia.aiquyouxi;

import android.content.Context;

public class DisplayUtils {
    /**
     * Rounds to the nearest pixel, e.g. 12 dp at density 3 gives 36.
     */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 then truncating rounds half up for non-negative dp.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
