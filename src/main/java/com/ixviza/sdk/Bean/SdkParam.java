/*
 * Holds the SDK's startup configuration: game, CP and channel IDs, app key, server URL, QQ and
 * WeChat app credentials, version name and orientation. The constructor fills every string field
 * from manifest meta-data through SDKUtils.getMetaData, falling back to built-in defaults, and
 * also sets the global HWConstant.isOnline and HWConstant.isLog flags. The other fields keep their
 * initial values until a setter runs: sdkParamsIsOK starts false, orientation starts at 0 and
 * ipAddress stays null. Apart from the log calls in two getters, the rest is plain getters and
 * setters.
 */
package com.ixviza.sdk.Bean;

import com.ixviza.sdk.HWConstant;
import com.ixviza.sdk.utils.LogUtils;
import com.ixviza.sdk.utils.SDKUtils;

public class SdkParam {
    private String gameId;// 游戏ID
    private String appKey;// 游戏AppKey
    private String cpId;// CP ID
    private String channelId;// 渠道ID
    private String url;// 地址
    private String qqAppID;// qqAppID
    private String qqAppKey;// qqAppKey
    private String wxAppID;// wechatAppID
    private String wxAppKey;// wechatAppKey
    private String adCId; // 广告渠道创建角色和自动登录的时候携带的渠道
    private String versionName;  //版本号
    /**
     * Starts at 0 and changes only through setOrientation; the constructor never reads it from
     * meta-data.
     */
    private int  orientation=0; //横屏还是竖屏
    /**
     * Forced to false by the constructor and changed only by setSdkParamsIsOK, so reading it tells
     * you whether some caller has set it since construction.
     */
    private boolean  sdkParamsIsOK;
    private String ipAddress ;
    /**
     * HWConstant.appData is dereferenced without a null check, so it must already be assigned
     * before this constructor runs.
     */
    public SdkParam(){
        String fdChannelId =  SDKUtils.getMetaData("fdChannelId", "1");
        String ChannelID = SDKUtils.getMetaData("ChannelID", "1");
        // A fdChannelId of "-1" means "use ChannelID instead". For example, with no fdChannelId
        // entry the default "1" is kept, while fdChannelId="-1" and ChannelID="88" give channelId
        // "88".
        channelId = fdChannelId.equals("-1") ? ChannelID:fdChannelId;
        // The adchannelId key defaults to "-1", unlike the other IDs, which default to "1" or "2".
        adCId = SDKUtils.getMetaData("adchannelId", "-1");
        gameId = SDKUtils.getMetaData("GameID", "1");
        appKey = SDKUtils.getMetaData("AppKey", "test");
        // Url, QQAppID, QQAppKey, WXAppID and WXAppKey default to null, so callers must expect
        // null when the manifest leaves these keys out.
        url = SDKUtils.getMetaData("Url", null);
        cpId = SDKUtils.getMetaData("CPID", "2");
        versionName = SDKUtils.getMetaData("versionName", "3.5.2");
        qqAppID = SDKUtils.getMetaData("QQAppID", null);
        qqAppKey = SDKUtils.getMetaData("QQAppKey", null);
        wxAppID = SDKUtils.getMetaData("WXAppID", null);
        wxAppKey = SDKUtils.getMetaData("WXAppKey", null);
        sdkParamsIsOK=false;
        // These two lines write global state in HWConstant, not fields of this object. Creating
        // another SdkParam therefore re-reads both flags, with defaults online=true and debug
        // logging=false.
        HWConstant.isOnline = HWConstant.appData.getBoolean("OnLine", true);
        HWConstant.isLog = HWConstant.appData.getBoolean("HWDEBUG", false);

    }


    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public String getChannelId() {
        // Logs the value on every call, which getAdCId also does; no other getter logs.
        LogUtils.v("getChannelId",channelId);
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getQqAppID() {
        return qqAppID;
    }

    public void setQqAppID(String qqAppID) {
        this.qqAppID = qqAppID;
    }

    public String getQqAppKey() {
        return qqAppKey;
    }

    public void setQqAppKey(String qqAppKey) {
        this.qqAppKey = qqAppKey;
    }

    public String getWxAppID() {
        return wxAppID;
    }

    public void setWxAppID(String wxAppID) {
        this.wxAppID = wxAppID;
    }

    public String getWxAppKey() {
        return wxAppKey;
    }

    public void setWxAppKey(String wxAppKey) {
        this.wxAppKey = wxAppKey;
    }

    public String getAdCId() {
        LogUtils.v("getAdCId",adCId);
        return adCId;
    }

    public void setAdCId(String adCId) {
        this.adCId = adCId;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public boolean isSdkParamsIsOK() {
        return sdkParamsIsOK;
    }

    public void setSdkParamsIsOK(boolean sdkParamsIsOK) {
        this.sdkParamsIsOK = sdkParamsIsOK;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    @Override
    public String toString() {
        // Prints every field as it is, including appKey, qqAppKey and wxAppKey.
        return "SdkParam{" +
                "gameId='" + gameId + '\'' +
                ", appKey='" + appKey + '\'' +
                ", cpId='" + cpId + '\'' +
                ", channelId='" + channelId + '\'' +
                ", url='" + url + '\'' +
                ", qqAppID='" + qqAppID + '\'' +
                ", qqAppKey='" + qqAppKey + '\'' +
                ", wxAppID='" + wxAppID + '\'' +
                ", wxAppKey='" + wxAppKey + '\'' +
                ", adCId='" + adCId + '\'' +
                ", versionName='" + versionName + '\'' +
                ", orientation=" + orientation +
                ", sdkParamsIsOK=" + sdkParamsIsOK +
                ", ipAddress='" + ipAddress + '\'' +
                '}';
    }
}
