package com.melsalia.mixsdk;

/**
 * Authenticates the account switched to; the result arrives as onAuthResult.
 */
class SwitchAccountThread extends AuthThread
{
	/**
	 * Request and reply handling are AuthThread's, unchanged; only the type differs.
	 */
	SwitchAccountThread(JoySDK sdk, String result)
	{
		super(sdk, result);
	}
}
