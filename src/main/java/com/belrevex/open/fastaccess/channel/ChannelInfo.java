/*
 * Describes one channel: its numeric id and label plus BI, init and extension settings. Plain
 * getters and setters let fastjson build it from the config and serialize it, as applicationInit
 * does when reporting init success.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * 渠道信息: channelInfo of channel_config.json, completed by the init config.
 */
public class ChannelInfo {
    /**
     * Sent as channelId in every access server request built by accessParams.
     */
    private int id;
    /**
     * The label that GetChannelLabelFunction returns to ActionScript.
     */
    private String channel;
    /**
     * Boxed, so it stays null until BuildPackageInfo.getChannelInfo copies the product id in.
     */
    private Integer productId;
    private String biChannel;
    private String initParams;
    private String biGameId;
    private String clientIp;
    private String extendInfo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public String getBiChannel() {
        return biChannel;
    }

    public void setBiChannel(String biChannel) {
        this.biChannel = biChannel;
    }

    public String getInitParams() {
        return initParams;
    }

    public void setInitParams(String initParams) {
        this.initParams = initParams;
    }

    public String getBiGameId() {
        return biGameId;
    }

    public void setBiGameId(String biGameId) {
        this.biGameId = biGameId;
    }

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    /** JSON text, e.g. {"integration_Sms":true}. */
    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }
}
