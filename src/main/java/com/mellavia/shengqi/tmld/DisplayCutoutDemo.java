/*
 * Adapts an activity's window to a display cutout. One call lets the window lay out into the
 * short-edge cutout area and hides the status bar. Another logs the cutout's safe top inset and
 * bounding rectangles after the decor view has been attached. A third reads the status bar height
 * from the platform's dimension resource. The cutout fields need API 28.
 */
package com.mellavia.shengqi.tmld;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * 刘海屏适配（Android 9 及以上）
 */
@TargetApi(28)
public class DisplayCutoutDemo {
    private final Activity mActivity;

    public DisplayCutoutDemo(Activity activity) {
        mActivity = activity;
    }

    /**
     * 全屏并允许内容延伸到刘海区域
     */
    public void openFullScreenModel() {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        // Short-edges mode lets content extend into a cutout on the short edges in both portrait
        // and landscape.
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        mActivity.getWindow().setAttributes(lp);
        View decorView = mActivity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * 视图显示后读取刘海区域
     */
    public void controlView() {
        final View decorView = mActivity.getWindow().getDecorView();
        // Posted so the insets are read after the view is attached; before that,
        // getRootWindowInsets returns null.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                WindowInsets insets = decorView.getRootWindowInsets();
                DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
                if (cutout != null) {
                    Log.d("DisplayCutout", "safeInsetTop=" + cutout.getSafeInsetTop() + " rects=" + cutout.getBoundingRects());
                }
            }
        });
    }

    /**
     * 状态栏高度（像素）
     */
    public int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Gives 0 when the platform dimension is not found.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
