package com.dratalix.sdk.bean;

/** One order: amount in cents, count of items, ratio of game currency per unit. */
public class SqPayParams {
	/**
	 * It and count must be above zero, or DrataLix.pay fails.
	 */
	private int amount;
	private int count;
	private String itemName;
	/**
	 * ratio and customParam are only stored; nothing here reads them back.
	 */
	private int ratio;
	private String customParam;

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public void setCustomParam(String customParam) {
		this.customParam = customParam;
	}
}
