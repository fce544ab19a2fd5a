/*
 * Holds key/value settings loaded from a properties file in the assets, behind one eagerly created
 * shared instance, with getters that return an empty string for missing keys.
 */
package com.taltanor.sqsuper.protocol.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class ChannelConfigureProperties {
    private static final String TAG = "ChannelConfigureProperties";
    private static final String GAME_PROPERTIES_FILE_NAME ="qili_sdk_config.properties";
    public static final String CONFIG_GAME_CHANNEL_ID = "config.game.channel";
    public static final String CONFIG_SDK_DOMAIN_VERSION= "config.sdk.version";

    private final Properties mProperties = new Properties();

    /**
     * Created at class load, so getInstance never returns null.
     */
    private static volatile ChannelConfigureProperties mInstance = new ChannelConfigureProperties();

    private ChannelConfigureProperties(){

    }

    public static ChannelConfigureProperties getInstance(){
        return mInstance;
    }

    /**
     * With a null context or an IOException nothing is loaded; repeated calls add keys and
     * overwrite the ones already present.
     */
    public void initProperties(Context context){
        try {
            if (context != null) {
                try (InputStream in = context.getAssets().open(GAME_PROPERTIES_FILE_NAME)) {
                    mProperties.load(in);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final String getProperty(String key){
        // Missing keys give "" rather than null.
        return getProperty(key, "");
    }

    public final String getProperty(String key, String defaultValue){
        return mProperties.getProperty(key,defaultValue);
    }

    public final String getGameChannelId(){
        return getProperty(CONFIG_GAME_CHANNEL_ID);
    }
    public final String getGameSdkVersion(){
        return getProperty(CONFIG_SDK_DOMAIN_VERSION);
    }

}
