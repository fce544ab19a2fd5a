/*
 * Callbacks that a channel implementation receives from the SDK's Application. Each one passes the
 * Application itself, so the implementation needs no stored reference.
 */
package com.taltanor.sqsuper.protocol.model.icallback;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * 渠道 Application 回调
 */
public interface IApplication {
    void onCreate(Application mApplication);

    /**
     * Called from attachBaseContext, before onCreate.
     */
    void onAttachBaseContext(Context context, Application mApplication);

    void onConfigurationChanged(Configuration newConfig, Application mApplication);

    void onTerminate(Application mApplication);
}
