/*
 * Result callbacks the SDK gives the game, each carrying one of SQGameSDK's status codes, e.g.
 * 1000 for login success.
 */
package com.taltanor.sqsuper.protocol.sdk;

import com.taltanor.sqsuper.protocol.response.SQUserInfo;

/**
 * SDK 交给游戏的结果回调
 */
public interface ISQGameCallBack {
    void onPayState(int state);

    void onInitState(int state, String msg);

    void LoginState(int state, SQUserInfo userInfo);

    void onLogout(int state);
}
