/*
 * Bean pairing two lists of ServerInfo, delivered to GetServerListCallback.onSuccess.
 */
package com.belrevex.open.fastaccess.channel;

import java.util.List;

/**
 * 区服列表: all servers, and the servers the user has played on.
 */
public class ServerInfos {
    /**
     * Either list is null if never set, and the getters return the stored list itself, so a
     * caller's changes show here.
     */
    private List<ServerInfo> serverList;
    private List<ServerInfo> userServerList;

    public List<ServerInfo> getServerList() {
        return serverList;
    }

    public void setServerList(List<ServerInfo> serverList) {
        this.serverList = serverList;
    }

    public List<ServerInfo> getUserServerList() {
        return userServerList;
    }

    public void setUserServerList(List<ServerInfo> userServerList) {
        this.userServerList = userServerList;
    }
}
