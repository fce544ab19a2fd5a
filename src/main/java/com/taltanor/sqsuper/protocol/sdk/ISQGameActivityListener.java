/*
 * Receives the game activity's lifecycle and input events that SQGameSDK forwards when a listener
 * is set, and each call passes the activity. onGameLogout is forwarded from
 * SQGameSDK.onGameLogout, and onKeyDown returns whether the key was handled.
 */
package com.taltanor.sqsuper.protocol.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

/**
 * 游戏 Activity 生命周期分发
 */
public interface ISQGameActivityListener {
    void onGameLogout();

    void onCreate(Activity mActivity);

    void onStart(Activity mActivity);

    void onRestart(Activity mActivity);

    void onResume(Activity mActivity);

    void onPause(Activity mActivity);

    void onStop(Activity mActivity);

    void onDestroy(Activity mActivity);

    void onBackPressed(Activity mActivity);

    void onNewIntent(Activity mActivity, Intent intent);

    void onActivityResult(Activity mActivity, int requestCode, int resultCode, Intent data);

    boolean onKeyDown(Activity activity, int keyCode, KeyEvent event);

    void onConfigurationChanged(Activity mActivity, Configuration newConfig);

    void onRequestPermissionResult(Activity mActivity, int requestCode, String[] permissions, int[] grantResults);
}
