/*
 * Mutable bean for one game server. ServerInfos holds lists of it, and GetServerListCallback
 * delivers them to the game. Each field has a plain getter and setter, with no validation and no
 * defaults.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * 区服信息
 */
public class ServerInfo {
    /**
     * A String, the same type FastSdk.selectServer takes as serverId.
     */
    private String serverId;
    /**
     * The numeric fields are boxed, so each can be null; callers must check before unboxing, or
     * they get a NullPointerException.
     */
    private Integer productId;
    private String serverName;
    private String serverAddress;
    private String serverStatus;
    /**
     * An Integer order value; nothing here sorts by it.
     */
    private Integer serverOrder;
    private Integer serverType;
    private Integer hot;
    private String description;
    /**
     * Three states: true, false, or null when never set; getPurchaseOpen returns the box itself.
     */
    private Boolean purchaseOpen;
    private String purchaseNotifyUrl;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public String getServerStatus() {
        return serverStatus;
    }

    public void setServerStatus(String serverStatus) {
        this.serverStatus = serverStatus;
    }

    public Integer getServerOrder() {
        return serverOrder;
    }

    public void setServerOrder(Integer serverOrder) {
        this.serverOrder = serverOrder;
    }

    public Integer getServerType() {
        return serverType;
    }

    public void setServerType(Integer serverType) {
        this.serverType = serverType;
    }

    public Integer getHot() {
        return hot;
    }

    public void setHot(Integer hot) {
        this.hot = hot;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getPurchaseOpen() {
        return purchaseOpen;
    }

    public void setPurchaseOpen(Boolean purchaseOpen) {
        this.purchaseOpen = purchaseOpen;
    }

    public String getPurchaseNotifyUrl() {
        return purchaseNotifyUrl;
    }

    public void setPurchaseNotifyUrl(String purchaseNotifyUrl) {
        this.purchaseNotifyUrl = purchaseNotifyUrl;
    }
}
