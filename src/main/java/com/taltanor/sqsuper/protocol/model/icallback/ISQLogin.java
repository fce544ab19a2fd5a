/*
 * Channel login hook, called by SQGameSDK.login with no arguments.
 */
package com.taltanor.sqsuper.protocol.model.icallback;

/**
 * 渠道登录
 */
public interface ISQLogin {
    void onLogin();
}
