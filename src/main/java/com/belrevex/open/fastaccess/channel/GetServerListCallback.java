/*
 * Result of FastSdk.getServerList: the server lists, or an error code and message.
 */
package com.belrevex.open.fastaccess.channel;

public interface GetServerListCallback {
    void onSuccess(ServerInfos serverInfos);

    void onFail(String code, String msg);
}
