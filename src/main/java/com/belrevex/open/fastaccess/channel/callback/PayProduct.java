/*
 * Serializable record of one purchasable item: id, price, localized price and a price tag, all
 * kept as plain strings with getters, setters and a quoted toString.
 */
package com.belrevex.open.fastaccess.channel.callback;

import java.io.Serializable;

public class PayProduct implements Serializable {
	
	private String itemId;
	/**
	 * Prices are kept as given, with no numeric parsing or currency handling.
	 */
	private String price;
	private String priceLocal;
	private String priceTag;
	
	public String getItemId() {
		return itemId;
	}
	public String getPrice() {
		return price;
	}
	public String getPriceLocal() {
		return priceLocal;
	}
	public String getPriceTag() {
		return priceTag;
	}
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setPriceLocal(String priceLocal) {
		this.priceLocal = priceLocal;
	}
	public void setPriceTag(String priceTag) {
		this.priceTag = priceTag;
	}
	
	@Override
	public String toString() {
		// Each field is printed in single quotes; a null field prints as 'null'.
		return "PayProduct{" +
				"itemId='" + itemId + '\'' +
				", price='" + price + '\'' +
				", priceLocal='" + priceLocal + '\'' +
				", priceTag='" + priceTag + '\'' +
				'}';
	}
}
