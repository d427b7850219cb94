/*
 * Holds a flattened copy of a ServerInfo for JniHelper. The constructor reads each field once, and
 * every getter returns the value read then, with boxed values turned into primitives.
 */
package com.belrevex.open.fastaccess.proxy;

import com.belrevex.open.fastaccess.channel.ServerInfo;

public class ServerInfoNative {
	private String serverId;
	private int productId;
	private String serverName;
	private String serverAddress;
	private String serverStatus;
	private int serverOrder;
	private int serverType;
	private int hot;
	private String description;
	private boolean purchaseOpen;
	private String purchaseNotifyUrl;

	public ServerInfoNative(ServerInfo serverInfo){
		// String fields are copied as they are, so any of them may be null.
		serverId = serverInfo.getServerId();
		// Boxed numbers may be null, and null becomes 0 so the primitive field can hold it. For
		// example, a missing product id reads back as 0 from getProductId.
		productId = serverInfo.getProductId()==null?0:serverInfo.getProductId();
		serverName = serverInfo.getServerName();
		serverAddress = serverInfo.getServerAddress();
		serverStatus = serverInfo.getServerStatus();
		serverOrder = serverInfo.getServerOrder()==null?0:serverInfo.getServerOrder();
		serverType = serverInfo.getServerType()==null?0:serverInfo.getServerType();
		hot = serverInfo.getHot()==null?0:serverInfo.getHot();
		description = serverInfo.getDescription();
		// A null purchase flag is stored as false.
		purchaseOpen = serverInfo.getPurchaseOpen()==null?false:serverInfo.getPurchaseOpen();
		purchaseNotifyUrl = serverInfo.getPurchaseNotifyUrl();
	}

	public String getDescription() {
		return description;
	}

	public int getHot() {
		return hot;
	}

	public int getProductId() {
		return productId;
	}

	public String getPurchaseNotifyUrl() {
		return purchaseNotifyUrl;
	}

	public String getServerAddress() {
		return serverAddress;
	}

	public String getServerId() {
		return serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public int getServerOrder() {
		return serverOrder;
	}

	public String getServerStatus() {
		return serverStatus;
	}

	public int getServerType() {
		return serverType;
	}

	public boolean isPurchaseOpen() {
		return purchaseOpen;
	}
}
