/*
 * Receives the parsed JSON object of a successful reply from postRequest.
 */
package com.weldatra.paysdk.request;

import org.json.JSONObject;

public interface ResponseCallback {
    void onResponse(JSONObject jsonObject);
}
