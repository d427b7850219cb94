/*
 * Plain mutable holder for one order the game gives the pay plug-in. Each field is read and
 * written through its own accessor. Nothing is checked, and unset fields stay at Java's null or 0.
 */
package com.bridevan.sdk;

/**
 * An order as the game gives it to the pay plug-in; the price is in cents.
 */
public class PayParams {
	private String productName;
	private String productDesc;
	/**
	 * Whole cents, so a price of 6.00 is stored as 600; this class applies no range check.
	 */
	private int price;
	/**
	 * Number of items in the order; 0 until setBuyNum is called.
	 */
	private int buyNum;
	private String orderID;
	private String roleId;
	private String roleName;
	private String serverId;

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

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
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

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
}
