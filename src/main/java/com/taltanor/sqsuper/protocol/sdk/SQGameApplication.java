/*
 * Application that looks up the current mode's channel IApplication when the base context is
 * attached. It forwards each later lifecycle callback to that object, after the platform's own
 * handling has run.
 */
package com.taltanor.sqsuper.protocol.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.taltanor.sqsuper.protocol.model.icallback.IApplication;
import com.taltanor.sqsuper.protocol.utils.SQUtils;

/**
 * SDK 的 Application：把回调交给当前模式的渠道 IApplication
 */
public class SQGameApplication extends Application {
    private IApplication mApplication;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This is the first callback to run, so the lookup finishes before any forward. A null
        // result turns every forward into a no-op.
        mApplication = SQUtils.getApplicationInterface(this);
        if (mApplication != null) {
            mApplication.onAttachBaseContext(base, this);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (mApplication != null) {
            mApplication.onCreate(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mApplication != null) {
            mApplication.onConfigurationChanged(newConfig, this);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (mApplication != null) {
            mApplication.onTerminate(this);
        }
    }
}
