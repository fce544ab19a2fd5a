/*
 * Picks a JSON class map for the current SDK mode and creates the implementing classes by
 * reflection from their full names.
 */
package com.taltanor.sqsuper.protocol.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.taltanor.sqsuper.protocol.model.SQModeBean;
import com.taltanor.sqsuper.protocol.model.SQModel;
import com.taltanor.sqsuper.protocol.model.icallback.IApplication;
import com.taltanor.sqsuper.protocol.sdk.SQGameConfiguration;
import com.taltanor.sqsuper.protocol.sdk.SQGameSDK;

import java.lang.reflect.Constructor;

import org.json.JSONException;
import org.json.JSONObject;

public class SQUtils {
    /**
     * 通过完整类名反射创建实例（构造参数为 Activity）
     *
     * @param fullPackageName 完整类名
     * @return Object
     */
    public static Object getObjectByFullPackageName(Context context, String fullPackageName, boolean isApp) {
        if (context == null) {
            return null;
        }
        if (TextUtils.isEmpty(fullPackageName)) {
            return null;
        }
        Class<?> targetClass = null;
        try {
            targetClass = Class.forName(fullPackageName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        Constructor<?> constructor = null;
        try {
            constructor = targetClass.getDeclaredConstructor(Activity.class);
            if (constructor == null) {
                return null;
            }
            return constructor.newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same lookup through a Context constructor; unlike the overload, a null context is passed on
     * rather than rejected.
     */
    public static Object getObjectByFullPackageName(Context context, String fullPackageName) {
        if (TextUtils.isEmpty(fullPackageName)) {
            return null;
        }
        Class<?> targetClass = null;
        try {
            targetClass = Class.forName(fullPackageName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        Constructor<?> constructor = null;
        try {
            constructor = targetClass.getDeclaredConstructor(Context.class);
            if (constructor == null) {
                return null;
            }
            return constructor.newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 通过当前模式动态获取接口实体类 pname
     *
     * @return IApplication
     */
    public static IApplication getApplicationInterface(Context context) {
        SQModeBean modeBean = getModelPName();
        if (modeBean == null) {
            return null;
        }
        // Returns null when the mode has no "application" entry, since the name is then empty.
        return (IApplication) getObjectByFullPackageName(context, modeBean.getApplication());
    }

    /**
     * 获取仅当前模式 对应的完整类名
     *
     * @return SQModeBean
     */
    public static SQModeBean getModelPName() {
        SQModeBean modeBean = null;
        String jsonConfig = null;
        // Status 0 uses the channel config, 2 the switch-pay config, and any other value the
        // default config plus the switch channel id and key from the init info.
        int switch_status = SQGameSDK.getInstance().getInitInfo().getSwitch_status();
        if (switch_status == 0) {
            jsonConfig = SQModel.getChannelConfig();
        } else if (switch_status == 2) {
            jsonConfig = SQModel.getSwitchPayConfig();
        } else {
            jsonConfig = SQModel.getDefaultConfig();
            // getConfiguration may hand back an unkept new object, so it is stored again after
            // editing.
            SQGameConfiguration value =  SQGameManager.getInstance().getConfiguration();
            value.setHsChannelId(SQGameSDK.getInstance().getInitInfo().getSwitch_channel_id());
            value.setHsChannelKey(SQGameSDK.getInstance().getInitInfo().getSwitch_channel_key());
            SQGameManager.getInstance().setConfiguration(value);
        }
        SQLog.w("sqgame","s : " + jsonConfig);
        try {
            JSONObject jsonObject = new JSONObject(jsonConfig);
            // optString yields "" for absent keys; on malformed JSON modeBean stays null and null
            // is returned.
            modeBean = new SQModeBean(jsonObject.optString("init"), jsonObject.optString("login"), jsonObject.optString("pay"), jsonObject.optString("submit"), jsonObject.optString("application"));
        } catch (JSONException e) {
            SQLog.w("sqgame","e : " + e.getMessage());
            e.printStackTrace();
        }
        return modeBean;
    }
}
