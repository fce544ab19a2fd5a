/*
 * Copies the role's server and character fields into the request parameters and posts them to
 * role/upload. The handler given to post gets 102 when the reply's code is 1 and 103 for any other
 * code, with the reply's msg either way.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.open.RoleInfo;
import com.weldatra.paysdk.request.AppBaseRequest;
import com.weldatra.paysdk.request.ResponseCallback;

import org.json.JSONObject;

/**
 * Uploads a role; message 102 when the server stores it, 103 when it refuses.
 */
public class UploadRoleProcess extends AppBaseRequest {
    private RoleInfo roleInfo;

    public UploadRoleProcess() {
        // No handler at build time; post sets one, and setRoleInfo must be called before post or
        // post throws on the null roleInfo.
        super(null);
        apiPath = "role/upload";
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public void post(Handler handler) {
        this.handler = handler;
        params.put("server_id", roleInfo.getServerId());
        params.put("server_name", roleInfo.getServerName());
        params.put("role_id", roleInfo.getRoleId());
        params.put("role_name", roleInfo.getRoleName());
        params.put("role_level", roleInfo.getRoleLevel());
        params.put("combat_number", roleInfo.getRoleCombat());
        params.put("player_reserve", roleInfo.getPlayerReserve());
        postRequest(new ResponseCallback() {
            @Override
            public void onResponse(JSONObject json) {
                // A reply without code reads as 0 and so gives 103.
                sendMessage(json.optInt("code") == 1 ? 102 : 103, json.optString("msg"));
            }
        });
    }
}
