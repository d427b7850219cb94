package com.melsalia.mixsdk.model;

/**
 * What the game asks to buy; price is in yuan, extension is the game server's JSON for the order.
 */
public class PayParams {
	private String productId;
	private String productName;
	private String productDesc;
	/**
	 * Yuan as a float, which holds many decimal prices only approximately; round when turning it
	 * into fen.
	 */
	private float price;
	private int ratio;
	private int buyNum;
	private int coinNum;
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	private int roleLevel;
	private String vip;
	private String orderID;
	private String cpOrderId;
	private String extension;
	private String sdkExtension;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public int getRatio() {
		return ratio;
	}

	public int getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public int getCoinNum() {
		return coinNum;
	}

	public void setCoinNum(int coinNum) {
		this.coinNum = coinNum;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getSdkExtension() {
		return sdkExtension;
	}

	/**
	 * A log summary; productDesc, serverName, roleName, roleLevel and vip are left out.
	 */
	public String toString() {
		return "PayParams{productId=" + productId + ", productName=" + productName + ", price=" + price
				+ ", buyNum=" + buyNum + ", coinNum=" + coinNum + ", serverId=" + serverId + ", roleId=" + roleId
				+ ", orderID=" + orderID + ", cpOrderId=" + cpOrderId + ", extension=" + extension + "}";
	}
}
