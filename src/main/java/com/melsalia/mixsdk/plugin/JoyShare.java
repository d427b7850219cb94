package com.melsalia.mixsdk.plugin;

import com.melsalia.mixsdk.PluginFactory;

/**
 * The share plug-in (plug-in type 4); none is configured, so it stays null.
 */
public class JoyShare {
	private static JoyShare mShare;
	private Object mPlugin;

	private JoyShare() {
	}

	public static JoyShare getInstance() {
		if (mShare == null) {
			mShare = new JoyShare();
		}
		return mShare;
	}

	public void init() {
		// Null unless the plug-in list, loaded first by loadPluginInfo, has a type 4 class that
		// loads.
		mPlugin = PluginFactory.getInstance().initPlugin(4);
	}
}
