package com.weldatra.paysdk.request;

import java.util.Map;

/**
 * Signing under another name: the same as AppBaseRequest.signParams.
 */
public class RequestSigner {
    public static String sign(Map<String, String> params) {
        // A request with no handler is built only to reach signParams.
        return new AppBaseRequest(null).signParams(params);
    }
}
