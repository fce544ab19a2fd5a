/*
 * Keeps the account as one JSONObject and reads each field by key with optString and a fallback of
 * "". setData replaces the whole object, and clear swaps in an empty one, so no field of an
 * earlier account survives either call.
 */
package com.weldatra.paysdk.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in account, set from the login reply's JSON. Every getter gives "" until then.
 */
public class AccountData {
    /**
     * Starts empty, so every getter works before any login.
     */
    private JSONObject data = new JSONObject();

    public void clear() {
        data = new JSONObject();
    }

    /**
     * Text that is not JSON leaves the account as it was.
     */
    public void setData(String json) {
        try {
            // Assigned only after the parse succeeds; on a JSONException the old object, including
            // a previous account, is kept.
            data = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String get(String key) {
        // A key that is missing from the reply gives "" rather than null, e.g. a reply without
        // "token" gives getToken() "".
        return data.optString(key, "");
    }

    public String getAccountId() {
        return get("account");
    }

    public String getName() {
        return get("nickname");
    }

    public String getPhone() {
        return get("phone");
    }

    public String getRealName() {
        return get("real_name");
    }

    public String getEmail() {
        return get("email");
    }

    public String getAvatar() {
        return get("avatar");
    }

    public String getBind() {
        return get("bind");
    }

    public String getSecret() {
        return get("small_id");
    }

    public String getToken() {
        return get("token");
    }

    public String getUserId() {
        return get("user_id");
    }

    public String getState() {
        return get("state");
    }

    public String getAuthStatus() {
        return get("auth_status");
    }
}
