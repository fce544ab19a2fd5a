/*
 * Sends a signed POST to the SDK server and hands the decoded JSON reply to a callback, reporting
 * failures through an Android Handler. postRequest drives the flow. buildRequestParams calls
 * signParams, which adds session, game and device fields to the shared params map, sorts them by
 * key, signs the joined values with MD5 plus the app key, and Base64-encodes the JSON. buildUrl
 * appends apiPath to the base URL. On a reply, decodeResponse Base64-decodes the body as UTF-8
 * before it is parsed. Callers set apiPath and fill params before calling postRequest.
 */
package com.weldatra.paysdk.request;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.settings.ConfigHolder;
import com.weldatra.paysdk.settings.DialogManager;
import com.weldatra.paysdk.settings.GameInfo;
import com.weldatra.paysdk.settings.PayModel;
import com.weldatra.paysdk.settings.UserSession;
import com.weldatra.paysdk.utils.AppKeyUtils;
import com.weldatra.paysdk.utils.Base64Utils;
import com.weldatra.paysdk.utils.LogUtils;
import com.weldatra.paysdk.utils.Md5;
import com.weldatra.paysdk.utils.StringUtils;
import com.weldatra.paysdk.utils.TimeUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class AppBaseRequest {

    public String apiPath = "";
    public Handler handler;
    /**
     * Fields supplied by the caller; signParams writes its own fields into this same map, so they
     * stay in it for later requests on this instance.
     */
    public Map<String, String> params = new HashMap<String, String>();
    public HttpUtils httpUtils = new HttpUtils();

    public AppBaseRequest( Handler handler) {
        if (handler != null) {
            this.handler = handler;
        }
    }

    /**
     * Only a successful HTTP reply reaches the callback; a failed request or a body that fails to
     * decode or parse is reported to the handler as message 0 instead.
     */
    public void postRequest(final ResponseCallback callback) {
        RequestParams requestParams = buildRequestParams();
        String requestUrl = buildUrl();
        // Only a successful reply reaches the callback; a failure goes to the handler as message 0
        // with the library's error text.
        httpUtils.send(HttpRequest.HttpMethod.POST, requestUrl, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jsonString = decodeResponse(responseInfo, apiPath);
                JSONObject jsonResponse = null;
                try {
                    // A decode failure leaves an empty string, which fails here; an exception
                    // thrown by callback.onResponse itself is also caught and reported as message
                    // 0.
                    jsonResponse = new JSONObject(jsonString);
                    callback.onResponse(jsonResponse);
                } catch (Exception e) {
                    LogUtils.info("AppBaseRequest", "tip:" + e.getMessage());
                    sendMessage(0, "数据解析异常");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                sendMessage(0, s);
            }
        });
    }

    public String buildUrl() {
        // With apiPath "abc", the URL is the base URL followed by "/sdk/abc".
        return SdkConfig.getInstance().getBaseUrl() + "/sdk/" + apiPath;
    }

    public RequestParams buildRequestParams() {
        String signedBody = signParams(params);
        RequestParams requestParams = new RequestParams();
        try {
            // The signed body is Base64 text, so it holds only ASCII characters.
            HttpEntity httpEntity = new StringEntity(signedBody);
            requestParams.setBodyEntity(httpEntity);
        } catch (UnsupportedEncodingException ex) {
            LogUtils.error("AppBaseRequest", "fun#post UnsupportedEncodingException:" + ex);
            requestParams = null;
        }
        return requestParams;
    }


    /**
     * 解码 Base64 响应内容
     */
    public String decodeResponse(ResponseInfo<String> responseInfo, String requestMethod) {
        String jsonString = "";
        try {
            // The result is trimmed before decoding; any decode error is logged and the empty
            // string is returned.
            byte[] bytes = Base64Utils.decode(responseInfo.result.trim()); // base64解码 后的byte数组
            jsonString = new String(bytes, "utf-8");
        } catch (Exception e) {
            LogUtils.warn("AppBaseRequest", "decode:" + e);
        }
        LogUtils.debug("    ", requestMethod + ", response:" + jsonString);
        return jsonString;
    }


    /**
     * 加签
     */
    public String signParams(Map<String, String> params) {
        // Token, user_id and small_id are added only when non-empty, so they are left out of both
        // the body and the signature when the session lacks them.
        params.put("sdk_version", "1");
        String token = UserSession.getInstance().getAccountToken();
        if (!StringUtils.isEmpty(token))
            params.put("token", token);

        if (!StringUtils.isEmpty(UserSession.getInstance().getAccountUserId()))
            params.put("user_id", UserSession.getInstance().getAccountUserId());

        if (!StringUtils.isEmpty(UserSession.getInstance().getAccountSecret()))
            params.put("small_id", UserSession.getInstance().getAccountSecret());

        params.put("promote_id",GameInfo.getInstance().getPromoteId());

        // Device name and ANDROID_ID are sent only when the config flag enables device collection.
        if (ConfigHolder.Config.getInstance().collectDeviceInfo) {
            params.put("device_name", Build.BRAND + ":" + Build.MODEL);
            params.put("equipment_num", Settings.System.getString(MCApiFactory.getMCApi().getContext().getContentResolver(), Settings.System.ANDROID_ID));
        }
        params.put("game_id", GameInfo.getInstance().getGameId());
        params.put("game_name", GameInfo.getInstance().getGameName());
        params.put("game_appid", GameInfo.getInstance().getGameAppId());

        params.put("is_simulator", DialogManager.getInstance().isSimulator() ? "1" : "0");
        params.put("t", TimeUtils.getTimestamp());
        //通过ArrayList构造函数把map.entrySet()转换成list
        List<Map.Entry<String, String>> mappingList = new ArrayList<Map.Entry<String, String>>(params.entrySet());
        //通过比较器实现比较排序
        Collections.sort(mappingList, new Comparator<Map.Entry<String, String>>() {
            public int compare(Map.Entry<String, String> mapping1, Map.Entry<String, String> mapping2) {
                return mapping1.getKey().compareTo(mapping2.getKey());
            }
        });
        JSONObject jsonObject = new JSONObject();

        String appendValues = "";
        try {

            for (Map.Entry<String, String> entry : mappingList) {
                // Keys are trimmed for the JSON, but only the values feed the signature.
                jsonObject.put(entry.getKey().trim(), entry.getValue());
                appendValues = appendValues + entry.getValue();
            }

            // Receives the sorted fields as JSON before md5_sign is added.
            PayModel.getInstance().onPayUrl(jsonObject.toString());
            // The joined values are trimmed only at the ends, and the app key is appended before
            // hashing. md5_sign is added after this, so it is not part of its own input.
            String completeString = appendValues.trim() + AppKeyUtils.getAppKey();
            String md5Sign = Md5.encode(completeString); // md5加密

            jsonObject.put("md5_sign", md5Sign);
            // getBytes uses the platform default charset.
            byte[] signedBytes = jsonObject.toString().getBytes(); // 字符串转为byte数组
            String base64Content = Base64Utils.encode(signedBytes); // base64加密 字符串
            // 日志中不输出 token
            Map<String, String> loggedParams = new HashMap<String, String>(params);
            loggedParams.remove("token");
            LogUtils.debug("", buildUrl() + ", params:" + loggedParams);
            return base64Content;
        }catch (JSONException e) {

        }
        // If a JSON put fails, an empty string is returned and becomes the request body.
        return  "";
    }


    /**
     * 错误信息传递
     */
    public void sendMessage(int id, Object message) {
        // When no handler was given, the message is built but dropped.
        Message messageBuffer = new Message();
        messageBuffer.what = id;
        messageBuffer.obj = message;
        if (handler != null) {
            handler.sendMessage(messageBuffer);
        }
    }
}
