/*
 * Linear membership test over an object array: null matches only null, and other elements compare
 * with equals.
 */
package com.bridevan.sdk.utils;

public class Arrays {

	public static <T> boolean contain(T[] values, T value) {
		for (T v : values) {
			if (v == null ? value == null : v.equals(value)) {
				return true;
			}
		}
		return false;
	}
}
