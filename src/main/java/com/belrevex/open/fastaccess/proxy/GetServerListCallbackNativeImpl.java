/*
 * Forwards server-list results to JniHelper. On success, both the server list and the user server
 * list are converted to ServerInfoNative arrays. On failure, the error and reason strings pass
 * through unchanged.
 */
package com.belrevex.open.fastaccess.proxy;

import com.belrevex.open.fastaccess.channel.GetServerListCallback;
import com.belrevex.open.fastaccess.channel.ServerInfo;
import com.belrevex.open.fastaccess.channel.ServerInfos;

import java.util.List;

public class GetServerListCallbackNativeImpl implements GetServerListCallback {
	/**
	 * The array keeps the list's size and order, so an empty list gives an empty array.
	 */
	private ServerInfoNative[] listToArray(List<ServerInfo> serverInfos) {
		ServerInfoNative[] result = new ServerInfoNative[serverInfos.size()];
		for (int i = 0; i < serverInfos.size(); i++) {
			result[i] = new ServerInfoNative(serverInfos.get(i));
		}
		return result;
	}
    public void onFail(String error,String reason){
    	JniHelper.onGetServerListFail(error,reason);
    }
    
    public void onSuccess(ServerInfos serverInfos) {
    	JniHelper.onGetServerListSuccess(listToArray(serverInfos.getServerList()), listToArray(serverInfos.getUserServerList()));
    }
}
