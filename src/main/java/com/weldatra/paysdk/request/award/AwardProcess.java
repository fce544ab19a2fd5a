/*
 * Builds a signed POST body and sends it to the award URL through AwardRequest, together with the
 * enabled flag. buildParams passes an empty map to RequestSigner, so the body carries only what
 * the signer adds. The signed string is wrapped in a StringEntity; on an encoding error the params
 * are set to null and passed on as null.
 */
package com.weldatra.paysdk.request.award;

import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.request.RequestSigner;
import com.weldatra.paysdk.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

public class AwardProcess {

    /**
     * Read on each execute call and forwarded to AwardRequest.post.
     */
    public boolean enabled;

    public void execute(Handler handler) {
        RequestParams requestParams = new RequestParams();
        String signedBody = buildParams();
        try {
            HttpEntity httpEntity = new StringEntity(signedBody);
            requestParams.setBodyEntity(httpEntity);
        } catch (UnsupportedEncodingException ex) {
            LogUtils.error("AwardProcess", "fun#post UnsupportedEncodingException:" + ex);
            requestParams = null;
        }

        // The handler goes to AwardRequest, which uses it for the reply.
        AwardRequest awardRequest = new AwardRequest(handler);
        awardRequest.post(SdkConfig.getInstance().getAwardUrl(), requestParams, this.enabled);
    }

    private String buildParams() {
        Map<String, String> params = new HashMap<String, String>();

        return RequestSigner.sign(params);
    }


}
