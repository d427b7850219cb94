/*
 * Identifies the server-pay client to the notify server: HClient serializes this object with
 * fastjson and writes it as the first line of the connection, before it reads any order.
 */
package com.belrevex.fataccess.socketcommon.vo;

/**
 * Who the server-pay client logs in as.
 */
public class LoginData {
    /**
     * Every field is boxed or a String and is null until set; fastjson leaves null fields out by
     * default, so an unset field is missing from the login line rather than sent as null.
     */
    private Long uid;
    private String accessToken;
    private String channel;
    private String channelUid;
    private Integer productId;

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannelUid() {
        return channelUid;
    }

    public void setChannelUid(String channelUid) {
        this.channelUid = channelUid;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }
}
