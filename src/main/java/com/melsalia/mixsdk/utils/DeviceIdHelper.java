package com.melsalia.mixsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

import org.json.JSONObject;

/**
 * Device facts; each takes a context that is null before JoySDK.init and then gives "".
 */
public class DeviceIdHelper {
	/** ANDROID_ID, or a UUID kept in the app's preferences. */
	public static String getUdid(Context context) {
		if (context == null) {
			return "";
		}
		// ANDROID_ID can be null or empty on some devices, hence the stored fallback.
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (!JoyTools.isNullOrEmpty(id)) {
			return id;
		}
		SharedPreferences prefs = context.getSharedPreferences("joy_device", Context.MODE_PRIVATE);
		id = prefs.getString("udid", null);
		// Generated once and kept, so the id stays the same across launches until app data is
		// cleared.
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("udid", id).apply();
		}
		return id;
	}

	public static String getMacAddress(Context context) {
		// Any failure, including a null context or a refused permission, gives "".
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	/** "WIFI", the mobile subtype (e.g. "LTE"), or "NONE". */
	public static String getNetworkType(Context context) {
		if (context == null) {
			return "NONE";
		}
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "NONE";
		}
		// Only Wi-Fi is named; every other connected type reports its subtype name.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : info.getSubtypeName();
	}

	/**
	 * Example: {"udid":"…","model":"…","os":"…","network":"WIFI"}; "{}" if building the JSON
	 * fails.
	 */
	public static String getCommonInfo(Context context) {
		try {
			return new JSONObject().put("udid", getUdid(context)).put("model", Build.MODEL)
					.put("os", Build.VERSION.RELEASE).put("network", getNetworkType(context)).toString();
		} catch (Exception e) {
			return "{}";
		}
	}
}
