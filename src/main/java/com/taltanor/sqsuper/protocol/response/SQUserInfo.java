/*
 * Immutable pair that the game receives on login success: the channel user id and the access
 * token, both taken from SQLoginInfo by setLoginState.
 */
package com.taltanor.sqsuper.protocol.response;

/**
 * 登录成功后交给游戏的用户信息
 */
public class SQUserInfo {
    private String publish_user_id;
    private String cp_user_token;

    public SQUserInfo(String publish_user_id, String cp_user_token) {
        this.publish_user_id = publish_user_id;
        this.cp_user_token = cp_user_token;
    }

    public String getPublish_user_id() {
        return publish_user_id;
    }

    public String getCp_user_token() {
        return cp_user_token;
    }
}
