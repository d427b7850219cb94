/*
 * Bean for the signed-in user. callback.LoginCallbackProxy stores it in
 * AbstractChannelInterfaceImpl.userLoginResponse on success and clears that field on logout.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * 登录成功后的用户信息
 */
public class UserLoginResponse {
    /**
     * A boxed Long, null until set; the success log in callback.LoginCallbackProxy concatenates
     * it, so a null prints as "null".
     */
    private Long uid;
    private String accessToken;
    private String channel;
    private String channelUid;
    private String nickName;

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

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
