/*
 * Holds the switch status and the switch channel id and key. SQGameSDK keeps one instance for the
 * process and hands it out through getInitInfo. switch_status is 0 until set.
 */
package com.taltanor.sqsuper.protocol.response;

/**
 * 初始化信息：switch_status 0 渠道模式，2 切换支付模式，其他为默认模式
 */
public class SQInitInfo {
    private int switch_status;
    private String switch_channel_id;
    private String switch_channel_key;

    public int getSwitch_status() {
        return switch_status;
    }

    public void setSwitch_status(int switch_status) {
        this.switch_status = switch_status;
    }

    public String getSwitch_channel_id() {
        return switch_channel_id;
    }

    public String getSwitch_channel_key() {
        return switch_channel_key;
    }
}
