/*
 * Forwards each message posted to this handler to JoySDK.dealMessage, passing the payload and then
 * the code.
 */
package com.melsalia.mixsdk;

import android.os.Handler;
import android.os.Message;

class SdkMessageHandler extends Handler {
	final JoySDK sdk;

	SdkMessageHandler(JoySDK sdk) {
		this.sdk = sdk;
	}

	@Override
	public void handleMessage(Message msg) {
		sdk.dealMessage(msg.obj, msg.what);
	}
}
