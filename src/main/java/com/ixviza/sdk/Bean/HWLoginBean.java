/*
 * Mutable user record filled through setters. toString prints all four fields, including the
 * session id; unset strings show as null and uid shows as 0.
 */
package com.ixviza.sdk.Bean;

/** 登录成功后回调给游戏的用户信息 */
public class HWLoginBean {
    private String mobile;
    private int uid;
    private String userName;
    private String sessionId;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public String toString() {
        return "HWLoginBean{mobile='" + mobile + "', uid=" + uid + ", userName='" + userName
                + "', sessionId='" + sessionId + "'}";
    }
}
