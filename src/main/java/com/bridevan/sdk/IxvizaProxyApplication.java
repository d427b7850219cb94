/*
 * Application proxy whose only real work is at base-context attach, where it hands FDSDK's
 * Application to HWGameCenter.appData and logs HWConstant's init params; create only logs, and
 * configuration changes are ignored.
 */
package com.bridevan.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.ixviza.sdk.HWConstant;
import com.ixviza.sdk.HWGameCenter;
import com.ixviza.sdk.utils.LogUtils;

/**
 * FDSDK代理 代理Application中的方法 具体接口参考IApplicationListener
 */
public class IxvizaProxyApplication implements IApplicationListener {

	/**
	 * Proxy for Application callbacks that sets up the Ixviza game center.
	 */
	@Override
	public void onProxyCreate() {
		Log.i("ixviza sdk", "onProxyCreate");
	}

	@Override
	public void onProxyAttachBaseContext(Context base) {
		Log.i("ixviza sdk", "onProxyAttachBaseContext");
		HWGameCenter.appData(FDSDK.getInstance().getApplication());
		LogUtils.i("火舞参数", HWConstant.initParams.toString());
	}

	@Override
	public void onProxyConfigurationChanged(Configuration newConfig) {
	}

}
