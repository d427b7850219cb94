/*
 * A string-to-string configuration map whose typed getters parse the stored text on each call.
 * Each getter returns null when the key is absent or maps to null, and otherwise the parsed value,
 * so a malformed number surfaces as the parse method's NumberFormatException.
 */
package com.melsalia.mixsdk.model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JoySDKParams {
	private Map<String, String> mConfig;

	public JoySDKParams() {
		mConfig = new HashMap<String, String>();
	}

	/**
	 * Copies a raw map, casting every key and value to String: a non-String entry throws
	 * ClassCastException, and a null map leaves the config empty.
	 */
	public JoySDKParams(Map values) {
		this();

		if (values != null) {
			Iterator iterator = values.keySet().iterator();

			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				String value = (String) values.get(key);
				put(key, value);
			}
		}

	}

	public boolean contains(String key) {
		return mConfig.containsKey(key);
	}

	public Boolean getBoolean(String key) {
		String str = getString(key);
		// parseBoolean never throws: anything but a case-insensitive "true", such as "yes", yields
		// false.
		return str == null ? null : Boolean.valueOf(Boolean.parseBoolean(str));
	}

	public Byte getByte(String key) {
		String str = getString(key);
		return str == null ? null : Byte.valueOf(Byte.parseByte(str));
	}

	public Double getDouble(String key) {
		String str = getString(key);
		return str == null ? null : Double.valueOf(Double.parseDouble(str));
	}

	public Float getFloat(String key) {
		String str = getString(key);
		return str == null ? null : Float.valueOf(Float.parseFloat(str));
	}

	public Integer getInt(String key) {
		String str = getString(key);
		return str == null ? null : Integer.valueOf(Integer.parseInt(str));
	}

	public Long getLong(String key) {
		String str = getString(key);
		return str == null ? null : Long.valueOf(Long.parseLong(str));
	}

	public Short getShort(String key) {
		String str = getString(key);
		return str == null ? null : Short.valueOf(Short.parseShort(str));
	}

	public String getString(String key) {
		if (mConfig.containsKey(key)) {
			return mConfig.get(key);
		}

		return null;
	}

	public void put(String key, String value) {
		mConfig.put(key, value);
	}

	public String toString() {
		StringBuilder builder = new StringBuilder();
		Iterator<String> iterator = mConfig.keySet().iterator();

		while (iterator.hasNext()) {
			String key = iterator.next();
			String value = mConfig.get(key);
			// Entries appear in HashMap order, one key=value per line, each ending in a newline.
			builder.append(key).append("=").append(value).append("\n");
		}

		return builder.toString();
	}
}
