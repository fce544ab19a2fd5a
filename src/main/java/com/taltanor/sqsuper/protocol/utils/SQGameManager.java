/*
 * A lazily created singleton holding the app context, a login token and the channel configuration,
 * and reading app id and client credentials from manifest meta-data.
 */
package com.taltanor.sqsuper.protocol.utils;

import android.content.Context;

import com.taltanor.sqsuper.protocol.sdk.SQGameConfiguration;

public class SQGameManager {
    private static SQGameManager manager;

    private Context context;

    private SQGameConfiguration configuration;

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public SQGameConfiguration getConfiguration() {
        // With nothing stored, a fresh empty configuration is returned but not kept, so edits to
        // it persist only if passed back to setConfiguration.
        if (configuration == null){
            return new SQGameConfiguration();
        }
        return configuration;
    }

    public void setConfiguration(SQGameConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * Created on first call with no synchronization.
     */
    public static SQGameManager getInstance(){
        if(manager == null){
            manager = new SQGameManager();
        }
        return manager;
    }

    public void setContext(Context context){
        this.context = context;
    }

    public Context getContext(){
        return context;
    }

    /**
     * Needs setContext first; with a null context getMetaValue fails inside its try and returns
     * "".
     */
    public String getHsAppId(){
        return MateValueUtils.getMetaValue(context,"SQ_APP_ID");
    }

    public String getHsClientID(){
        return  MateValueUtils.getMetaValue(context,"SQ_CLIENT_ID");
    }
    public String getHsClientKey(){
        return MateValueUtils.getMetaValue(context,"SQ_CLIENT_KEY");
    }

}
