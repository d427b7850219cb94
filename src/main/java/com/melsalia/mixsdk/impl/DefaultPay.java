package com.melsalia.mixsdk.impl;

import android.widget.Toast;

import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.listener.IPay;
import com.melsalia.mixsdk.model.PayParams;

/**
 * Fallback used when no pay plugin loads; it only shows a toast and reports no payment.
 */
public class DefaultPay implements IPay {
	/**
	 * True for every name, so no call is ever skipped on this fallback.
	 */
	public boolean isSupportMethod(String methodName) {
		return true;
	}

	public void pay(PayParams data) {
		// Toast is called directly, so this must run on a thread with a Looper.
		Toast.makeText(JoySDK.getInstance().getContext(), "调用[支付]接口成功(母包)", Toast.LENGTH_LONG).show();
	}
}
