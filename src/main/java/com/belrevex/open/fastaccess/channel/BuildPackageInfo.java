/*
 * Holds the packaging settings from the channel config: the product id, the channel implementation
 * to load, the access and BI server addresses and the channel info. getChannelInfo copies
 * productId into the ChannelInfo on every read, so the two agree whenever it is read through here.
 */
package com.belrevex.open.fastaccess.channel;

import com.alibaba.fastjson.JSONObject;

/**
 * 打包信息: assets/channel_config.json.
 */
public class BuildPackageInfo {
    private int productId;
    private String packageChannel;
    /**
     * Base URL that the server-list and select-server paths are appended to.
     */
    private String accessOpenApiUrl;
    private String biUrl;
    /**
     * Only set here; nothing in this class reads it back.
     */
    private String channelName;
    private ChannelInfo channelInfo;
    private JSONObject tripartitleAccount;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    /** Names the channel implementation, impl.&lt;packageChannel&gt;.AccessChannelInterfaceImpl. */
    public String getPackageChannel() {
        return packageChannel;
    }

    public void setPackageChannel(String packageChannel) {
        this.packageChannel = packageChannel;
    }

    public String getAccessOpenApiUrl() {
        return accessOpenApiUrl;
    }

    public void setAccessOpenApiUrl(String accessOpenApiUrl) {
        this.accessOpenApiUrl = accessOpenApiUrl;
    }

    /** The BI collector; empty means the built-in address. */
    public String getBiUrl() {
        return biUrl;
    }

    public void setBiUrl(String biUrl) {
        this.biUrl = biUrl;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public ChannelInfo getChannelInfo() {
        // Changes the held ChannelInfo itself rather than a copy; channelInfo must be set before
        // this call, and the int productId is boxed into the Integer field.
        channelInfo.setProductId(productId);
        return channelInfo;
    }

    public void setChannelInfo(ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    public JSONObject getTripartitleAccount() {
        return tripartitleAccount;
    }

    public void setTripartitleAccount(JSONObject tripartitleAccount) {
        this.tripartitleAccount = tripartitleAccount;
    }
}
