/*
 * Channel init hook, started by SQGameSDK.init after the channel classes are loaded.
 */
package com.taltanor.sqsuper.protocol.model.icallback;

/**
 * 渠道初始化
 */
public interface ISQInit {
    void onInit();
}
