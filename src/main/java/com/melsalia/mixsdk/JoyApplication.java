/*
 * Forwards the Application lifecycle to the JoySDK singleton, which loads its configuration and
 * drives any game application listener named in meta-data.
 */
package com.melsalia.mixsdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public class JoyApplication extends Application
{
	@Override
	public void onTerminate()
	{
	}

	@Override
	public void attachBaseContext(Context base)
	{
		super.attachBaseContext(base);
		// super runs first so the base context is attached before JoySDK installs MultiDex and
		// loads plugin info.
		JoySDK.getInstance().onAppAttachBaseContext(this, base);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		JoySDK.getInstance().onAppConfigurationChanged(this, newConfig);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		JoySDK.getInstance().onAppCreate(this);
	}

}
