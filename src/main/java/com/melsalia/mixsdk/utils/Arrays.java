package com.melsalia.mixsdk.utils;

public class Arrays {
	/**
	 * Elements must be non-null; a null value matches nothing.
	 */
	public static boolean contain(String[] values, String value) {
		for (String v : values) {
			if (v.equals(value)) {
				return true;
			}
		}
		return false;
	}
}
