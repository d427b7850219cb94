/*
 * One shared, mutable tracking record. getInstance builds it once and then always returns that
 * same object, and callers overwrite fields before each event. Fields are public, so they can be
 * set directly or through setters, and only some have getters.
 */
package com.ixviza.sdk.Bean;

import android.content.Context;

/** 数据追踪的一条记录；全局只有一个实例，每次追踪前改写 */
public class TrackBean {
    private static TrackBean instance;

    public String gameId;
    /**
     * 0 until set; because the record is reused, it keeps the last value written.
     */
    public int userId;
    public String imei;
    public String mac;
    public String channelId;
    public String cpId;
    public String eventName;
    public long loadTime;
    public long clickTime;
    public String url;
    public String device;
    public String androidid;
    public String manufacturer;
    public String version;

    private TrackBean() {
    }

    /**
     * The context is neither stored nor read. Later calls return the same record, still holding
     * whatever the previous event left in it.
     */
    public static TrackBean getInstance(Context context) {
        if (instance == null) {
            instance = new TrackBean();
        }
        return instance;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public long getClickTime() {
        return clickTime;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setAndroidid(String androidid) {
        this.androidid = androidid;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
