/*
 * Sends a POST through the inherited httpUtils to the url and RequestParams the caller passes in,
 * building no parameters of its own. The reply is turned into text by decodeResponse, parsed as
 * JSON and mapped to handler messages. A network failure gives AWARD_FAILED with the library's
 * message string.
 */
package com.weldatra.paysdk.request.award;

import android.os.Handler;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.weldatra.paysdk.request.AppBaseRequest;
import com.weldatra.paysdk.utils.LogUtils;

import org.json.JSONObject;

/**
 * Posts an award request; the handler gets AWARD_OK with the reply's data, AWARD_FAILED with the
 * server's message, or 0 for a reply that does not decode.
 */
public class AwardRequest extends AppBaseRequest {
    public static final int AWARD_OK = 1;
    public static final int AWARD_FAILED = 2;

    public AwardRequest(Handler handler) {
        super(handler);
        apiPath = "award";
    }

    /**
     * @param verbose logs the decoded reply
     */
    public void post(String url, RequestParams requestParams, final boolean verbose) {
        httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jsonString = decodeResponse(responseInfo, apiPath);
                try {
                    // Decoded text that is not JSON throws here and ends in the catch below,
                    // giving message 0.
                    JSONObject json = new JSONObject(jsonString);
                    // Logging follows the parse, so only replies that parse are logged.
                    if (verbose) {
                        LogUtils.info("AwardRequest", jsonString);
                    }
                    if (json.optInt("code") == 1) {
                        // The data goes out as whatever type opt finds: an object, an array, a
                        // string, or null when absent.
                        sendMessage(AWARD_OK, json.opt("data"));
                    } else {
                        sendMessage(AWARD_FAILED, json.optString("msg"));
                    }
                } catch (Exception e) {
                    // Message 0 is neither AWARD_OK nor AWARD_FAILED, so a handler must treat it
                    // as a case of its own.
                    sendMessage(0, "数据解析异常");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                sendMessage(AWARD_FAILED, s);
            }
        });
    }
}
