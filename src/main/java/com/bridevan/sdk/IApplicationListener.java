/*
 * Hooks for Application creation, base-context attachment and configuration change, implemented by
 * IxvizaProxyApplication.
 */
package com.bridevan.sdk;

import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener {
	public void onProxyCreate();
	public void onProxyAttachBaseContext(Context base);
	public void onProxyConfigurationChanged(Configuration newConfig);
}
