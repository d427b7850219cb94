package com.bridevan.sdk;

import java.util.Properties;

/**
 * FDSDK's configuration (assets/fdsdk_config.properties) as the plug-ins read it.
 */
public class SDKParams {
	/**
	 * Not copied, so later changes to the Properties object show here.
	 */
	private final Properties values;

	public SDKParams(Properties values) {
		this.values = values;
	}

	/** The value of a key, or null when it is missing. */
	public String getString(String key) {
		return values.getProperty(key);
	}

	@Override
	public String toString() {
		// Prints every key and value.
		return values.toString();
	}
}
