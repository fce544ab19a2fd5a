/*
 * Reads a JSON file from the app's assets and stores its three channel fields in a new
 * configuration on SQGameManager.
 */
package com.taltanor.sqsuper.protocol.utils;

import android.content.Context;
import android.text.TextUtils;

import com.taltanor.sqsuper.protocol.sdk.SQGameConfiguration;

import java.io.InputStream;

import org.json.JSONObject;

public class AssetsUtils {
    /**
     * 读取assets目录下的某个json文件，并据此设置渠道配置
     * @param context
     * @param jsonFileName 要读取的json文件
     */
    public static void readAssetsJson(Context context,String jsonFileName) {
        // A new object is built on each call, so a successful read replaces the manager's whole
        // configuration.
        SQGameConfiguration value = new SQGameConfiguration();

        if(context ==null){
            return;
        }
        if(TextUtils.isEmpty(jsonFileName)){
            return;
        }

        try {
            InputStream is = context.getAssets().open(jsonFileName);

            // available() is taken as the full file size, and one read fills the buffer.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String jsonString = new String(buffer, "utf-8");
            JSONObject jsonObj = new JSONObject(jsonString);
            // getString throws if a key is absent; the catch below then skips setConfiguration,
            // keeping the previous configuration.
            value.setHsChannelId(jsonObj.getString("HS_CHANNEL_ID"));
            value.setHsChannelKey(jsonObj.getString("HS_CHANNEL_KEY"));
            value.setHsChannel(jsonObj.getString("HS_CHANNEL"));

            SQGameManager.getInstance().setConfiguration(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
