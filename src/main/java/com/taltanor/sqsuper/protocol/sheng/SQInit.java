/*
 * Starts the SDK: onInit asks SqyxSdkManager to request permissions and initialise with the stored
 * activity, then reports the outcome to SQGameSDK.setInitState with the callback's second string,
 * true on success and false on failure.
 */
package com.taltanor.sqsuper.protocol.sheng;

import android.app.Activity;

import com.taltanor.gamesdk.SqyxSdkManager;
import com.taltanor.gamesdk.listener.OnInitSdkListener;
import com.taltanor.sqsuper.protocol.model.icallback.ISQInit;
import com.taltanor.sqsuper.protocol.sdk.SQGameSDK;
import com.taltanor.sqsuper.protocol.utils.SQLog;

/**
 * 初始化
 */
public class SQInit implements ISQInit {
    private Activity mActivity;


    public SQInit(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public void onInit() {
        SQLog.w("sqgame", "onInit() : " + mActivity);

        // The result reaches SQGameSDK only through this listener; onInit itself returns nothing.
        SqyxSdkManager.getInstance().applyPermissionWithInitSdk(mActivity, new OnInitSdkListener() {
            @Override
            public void initSuccess(String s, String s1) {
                SQLog.w("MainActivity", "初始化成功了 " + s1);
                SQGameSDK.getInstance().setInitState(true, s1);
            }

            @Override
            public void initError(String s, String s1) {
                SQLog.w("MainActivity", "初始化失败了 " + s1);
                SQGameSDK.getInstance().setInitState(false, s1);

            }
        });
    }
}
