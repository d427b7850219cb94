/*
 * Holds one account parsed from the login page's JSON and can write it back out with toJson. uid
 * and sessionId are required, while userName and mobile default to empty strings when absent. The
 * tourist flag is stored as a boolean and written back as 1 or 0, which the constructor reads
 * again as true or false.
 */
package com.ixviza.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/** H5登录页返回的用户；uid 为 -1 表示没有用户 */
public class HWUser {
    /**
     * Only a newly declared field holds -1; every constructor overwrites it with the parsed uid.
     */
    private int uid = -1;
    private String userName;
    private String mobile;
    private String sessionId;
    private boolean isTourists;// 是否游客账号

    /** 由H5页面的账号JSON生成；缺少 uid 或 sessionId 时抛出异常 */
    public HWUser(String acc) throws JSONException {
        JSONObject json = new JSONObject(acc);
        uid = json.getInt("uid");
        sessionId = json.getString("sessionId");
        userName = json.optString("userName");
        mobile = json.optString("mobile");
        // Only the exact strings "1" or "true" give true, so {"isTourists":1} and
        // {"isTourists":true} both do, but "True" or "yes" give false.
        isTourists = json.optString("isTourists").matches("1|true");
    }

    public JSONObject toJson() throws JSONException {
        // isTourists is written as 1 or 0, so feeding this JSON back into the constructor restores
        // the same flag.
        return new JSONObject().put("uid", uid).put("userName", userName).put("mobile", mobile)
                .put("sessionId", sessionId).put("isTourists", isTourists ? 1 : 0);
    }

    public boolean isIsTourists() {
        return isTourists;
    }

    public void setIsTourists(boolean isTourists) {
        this.isTourists = isTourists;
    }

    public int getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSessionId() {
        return sessionId;
    }
}
