package com.melsalia.mixsdk.listener;

import com.melsalia.mixsdk.model.PayParams;

/**
 * The pay plug-in (plug-in type 2).
 */
public interface IPay {
	/**
	 * DefaultPay answers true here for every name.
	 */
	boolean isSupportMethod(String methodName);

	void pay(PayParams data);
}
