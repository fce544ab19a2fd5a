/*
 * Plain holder for three channel strings, an id, a key and a channel name. Each is set and read
 * separately, with no checks.
 */
package com.taltanor.sqsuper.protocol.sdk;

/**
 * 渠道配置
 */
public class SQGameConfiguration {
    private String HsChannelId;
    private String HsChannelKey;
    private String HsChannel;

    public String getHsChannelId() {
        return HsChannelId;
    }

    public void setHsChannelId(String hsChannelId) {
        HsChannelId = hsChannelId;
    }

    public String getHsChannelKey() {
        return HsChannelKey;
    }

    public void setHsChannelKey(String hsChannelKey) {
        HsChannelKey = hsChannelKey;
    }

    public String getHsChannel() {
        return HsChannel;
    }

    public void setHsChannel(String hsChannel) {
        HsChannel = hsChannel;
    }
}
