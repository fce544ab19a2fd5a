/*
 * Base layout that records the shorter screen side and then runs the subclass setup hooks from its
 * constructor in a fixed order: onPreInit, initData, initListeners, initViews. Subclass fields
 * initialised in their declarations are not yet set when these hooks run.
 */
package com.syvavia.aiquyouxi;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.LinearLayout;

public abstract class ScaledLinearLayout extends LinearLayout {
    protected int minScreenSide = 0;

    public ScaledLinearLayout(Context context) {
        super(context);

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        minScreenSide = screenHeight > screenWidth ? screenWidth : screenHeight;

        onPreInit(context);
        initData(context);
        initListeners(context);
        initViews(context);
    }

    public int scale(int res) {
        int dest = 0;
        if (res == 0) return dest;
        // 如果是默认尺寸
        if (minScreenSide == 720) return res;
        // Scales a size designed for a 720-pixel short side: 100 on a 1080 side gives 150. A
        // non-zero result that truncates to 0 is raised to 1.
        dest = (int) (minScreenSide * (res / 720f));

        return dest == 0 ? 1 : dest;
    }

    protected void onPreInit(Context context) {
    }

    protected abstract void initData(Context context);

    protected abstract void initListeners(Context context);

    protected abstract void initViews(Context context);

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
