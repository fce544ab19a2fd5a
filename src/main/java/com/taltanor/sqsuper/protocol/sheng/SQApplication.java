/*
 * Implements the application-level callbacks; onCreate registers one listener with the SQGameSDK
 * singleton to receive activity lifecycle events. Most callbacks only log; logout is forwarded to
 * SqyxSdkManager.logout, activity destruction to SqyxSdkManager.recycle, and the back key drives a
 * double-press exit through the exitTime field. The application-level attach, configuration and
 * terminate callbacks only log.
 */
package com.taltanor.sqsuper.protocol.sheng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.widget.Toast;

import com.taltanor.gamesdk.SqyxSdkManager;
import com.taltanor.sqsuper.protocol.model.icallback.IApplication;
import com.taltanor.sqsuper.protocol.sdk.ISQGameActivityListener;
import com.taltanor.sqsuper.protocol.sdk.SQGameSDK;
import com.taltanor.sqsuper.protocol.utils.SQLog;

/**
 * 应用处理
 */
public class SQApplication implements IApplication {

    private Context mContext;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
     * the first press always show the hint.
     */
    private long exitTime = 0;

    public SQApplication(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onCreate(Application mApplication) {
        //sdk activity 生命周期分发
        SQGameSDK.getInstance().setActivityListener(new ISQGameActivityListener() {
            @Override
            public void onGameLogout() {
                SQLog.w("sqgame", " onGameLogout");
                SqyxSdkManager.getInstance().logout();
            }

            @Override
            public void onCreate(Activity mActivity) {
                SQLog.w("sqgame", " onCreate");

            }

            @Override
            public void onStart(Activity mActivity) {
                SQLog.w("sqgame", " onStart");

            }

            @Override
            public void onRestart(Activity mActivity) {
                SQLog.w("sqgame", " onRestart");

            }

            @Override
            public void onResume(Activity mActivity) {
                SQLog.w("sqgame", " onResume");

            }

            @Override
            public void onPause(Activity mActivity) {
                SQLog.w("sqgame", " onPause");

            }

            @Override
            public void onStop(Activity mActivity) {
                SQLog.w("sqgame", " onStop");

            }

            @Override
            public void onDestroy(Activity mActivity) {
                SQLog.w("sqgame", " onDestroy");
                SqyxSdkManager.getInstance().recycle();

            }

            @Override
            public void onBackPressed(Activity mActivity) {
                SQLog.w("sqgame", " onBackPressed");

            }

            @Override
            public void onNewIntent(Activity mActivity, Intent intent) {
                SQLog.w("sqgame", " onNewIntent");

            }

            @Override
            public void onActivityResult(Activity mActivity, int requestCode, int resultCode, Intent data) {
                SQLog.w("sqgame", " onActivityResult");

            }

            @Override
            public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
                SQLog.w("sqgame", " onKeyDown");
                // Any key other than back returns false so normal key handling continues.
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                // Two presses within 2000 ms exit: a press at t=10000 shows the toast and stores
                // 10000; a second at 11500 gives 1500, not over 2000, so the app exits; one at
                // 12500 gives 2500 and just shows the toast again.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                } else {
                    activity.finish();
                    // System.exit ends the whole process right after finish, so later lifecycle
                    // callbacks are not delivered.
                    System.exit(0);
                }
                // Returns false in every branch, including the exit path.
                return false;
            }

            @Override
            public void onConfigurationChanged(Activity mActivity, Configuration newConfig) {
                SQLog.w("sqgame", " onConfigurationChanged");
            }

            @Override
            public void onRequestPermissionResult(Activity mActivity, int requestCode, String[] permissions, int[] grantResults) {
                SQLog.w("sqgame", " onRequestPermissionResult");

            }
        });

    }

    @Override
    public void onAttachBaseContext(Context context, Application mApplication) {
        SQLog.w("sqgame", "onAttachBaseContext");

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig, Application mApplication) {
        SQLog.w("sqgame", "onConfigurationChanged");

    }

    @Override
    public void onTerminate(Application mApplication) {
        SQLog.w("sqgame", "onTerminate");

    }
}
