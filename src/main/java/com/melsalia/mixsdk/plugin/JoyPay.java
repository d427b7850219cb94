/*
 * Lazily created singleton fronting the payment plugin: init loads plugin type 2 from
 * PluginFactory with DefaultPay as fallback, and pay checks initialization, network and params in
 * turn before delegating. Each failed check goes to JoySDK.onResult with code 11 instead of
 * throwing.
 */
package com.melsalia.mixsdk.plugin;

import android.util.Log;

import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.PluginFactory;
import com.melsalia.mixsdk.constants.JoyStatus;
import com.melsalia.mixsdk.impl.DefaultPay;
import com.melsalia.mixsdk.listener.IPay;
import com.melsalia.mixsdk.model.PayParams;
import com.melsalia.mixsdk.utils.JoyTools;

public class JoyPay {
	private static JoyPay mPay;
	private IPay mPlugin;
	private static final String TAG = "JoyPay";

	private JoyPay() {
	}

	public static JoyPay getInstance() {
		if (mPay == null) {
			mPay = new JoyPay();
		}

		return mPay;
	}

	/**
	 * Must run before pay or isSupport: until then mPlugin is null, so isSupport returns false and
	 * pay silently does nothing.
	 */
	public void init() {
		mPlugin = (IPay) PluginFactory.getInstance().initPlugin(2);
		/* 如果没有初始化成功，那就初始化一个默认的，以配母包支持的功能 */
		if (mPlugin == null) {
			mPlugin = new DefaultPay();
		}
	}

	public boolean isSupport(String methodName) {
		return mPlugin == null ? false : mPlugin.isSupportMethod(methodName);

	}

	public void pay(PayParams payParams) {
		if (mPlugin != null) {
			Log.w(TAG, JoyStatus.getInstance().mLoginStatus.toString());
			// Checks run in this order, so an uninitialized channel is reported even when the
			// network is also down.
			if (!JoyStatus.getInstance().hasInitialized()) {
				Log.w(TAG, "uninit");
				JoySDK.getInstance().onResult(11, "渠道初始化未完成");
			} else if (!JoyTools.isNetworkAvailable(JoySDK.getInstance().getContext())) {
				Log.w(TAG, "网络不可用");
				JoySDK.getInstance().onResult(11, "网络不可用,请检查网络设置");
			} else {
				if (payParams == null) {
					JoySDK.getInstance().onResult(11, "支付参数为空");
					Log.w(TAG, "支付参数为空");
					return;
				}
				Log.w("PayParams", payParams.toString());
				mPlugin.pay(payParams);
			}
		}
	}

}
