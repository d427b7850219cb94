package com.melsalia.mixsdk.listener;

/**
 * The plug-ins' activity callbacks: the bridevan ones, plus the permission result JoySDK passes on.
 */
public interface IActivityCallback extends com.bridevan.sdk.IActivityCallback {
	/**
	 * Empty by default, so plug-ins need not implement it unless they ask for permissions.
	 */
	default void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}
}
