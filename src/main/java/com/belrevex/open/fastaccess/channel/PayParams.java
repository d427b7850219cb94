/*
 * Holds the details of one payment request: amount, item name and id, count, callback info, and an
 * optional map of extra string parameters. The map is created only when the first extra parameter
 * is added, so code reading the map must allow for null. The two key constants name entries meant
 * for that map.
 */
package com.belrevex.open.fastaccess.channel;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付参数封装
 */
public class PayParams {
	public static final String USER_ID_KEY = "USER_ID_KEY";
	public static final String NOTIFY_URL_KEY = "NOTIFY_URL_KEY";
	private int amount;
	private String itemName;
	private int count;
	private String callbackInfo;
	private String itemId;


	public PayParams() {

	}


	/**
	 * Stores price as the amount; count stays 0 and itemId stays null until their setters are
	 * called.
	 */
	public PayParams(String itemName, int price, String callbackInfo) {
		this.amount = price;
		this.itemName = itemName;
		this.callbackInfo = callbackInfo;
	}


	/**
	 * Stays null until addExtendParam or setExtend runs, so getExtend may return null.
	 */
	private Map<String, String> extend;


	/**
	 * Stores only if no value exists and returns whichever value the key ends up with: adding "a"
	 * with "1" returns "1", then adding "a" with "2" returns "1" and keeps "1".
	 */
	public String addExtendParam(String key, String value) {
		if (this.extend == null)
			this.extend = new HashMap<String, String>();
		String old = this.extend.get(key);
		if (old == null)
			this.extend.put(key, value);
		return old == null ? value : old;
	}


	public int getAmount() {
		return amount;
	}


	public String getCallbackInfo() {
		return callbackInfo;
	}


	public int getCount() {
		return count;
	}


	public Map<String, String> getExtend() {
		return extend;
	}


	public String getExtendParam(String key) {
		return ((this.extend == null) ? null : this.extend.get(key));
	}


	public String getItemId() {
		return itemId;
	}


	public String getItemName() {
		return itemName;
	}


	public void setAmount(int amount) {
		this.amount = amount;
	}


	public void setCallbackInfo(String callbackInfo) {
		this.callbackInfo = callbackInfo;
	}


	public void setCount(int count) {
		this.count = count;
	}


	/**
	 * Replaces the map itself, so later addExtendParam calls write into the caller's map; passing
	 * null resets to lazy creation.
	 */
	public void setExtend(Map<String, String> extend) {
		this.extend = extend;
	}


	public void setItemId(String itemId) {
		this.itemId = itemId;
	}


	public void setItemName(String itemName) {
		this.itemName = itemName;
	}


	@Override
	public String toString() {
		// Extra parameters are left out of this text.
		return "pay:itemId=" + this.itemId + ",itemName=" + this.itemName
				+ ",amount=" + amount + ",count=" + count + ",callbackInfo="
				+ callbackInfo;
	}

}
