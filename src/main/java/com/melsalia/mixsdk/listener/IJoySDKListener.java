package com.melsalia.mixsdk.listener;

import com.melsalia.mixsdk.verify.JoyToken;

/**
 * The game's listener for JoySDK results.
 */
public interface IJoySDKListener {
	void onResult(int code, String msg);

	/**
	 * The token may be a failed one; check isSuccess before reading its fields.
	 */
	void onAuthResult(JoyToken token);

	void onLogout();

	void onSwitchAccount(String result);
}
