/*
 * Lazily created singleton fronting the user plugin: init marks the shared JoyStatus as
 * CallInitialized and loads plugin type 1, falling back to DefaultUser, and every other method
 * forwards to the plugin, doing nothing before init has run. Only login consults JoyStatus,
 * refusing before initialization and dropping calls while a login is in progress.
 */
package com.melsalia.mixsdk.plugin;

import android.util.Log;

import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.PluginFactory;
import com.melsalia.mixsdk.constants.JoyStatus;
import com.melsalia.mixsdk.constants.JoyStatusLogin;
import com.melsalia.mixsdk.impl.DefaultUser;
import com.melsalia.mixsdk.listener.IUser;
import com.melsalia.mixsdk.model.UserExtraData;

public class JoyUser {
	private static JoyUser mUser;
	private IUser mPlugin;
	private static final String TAG = "JoyUser";

	private JoyUser() {
	}

	public static JoyUser getInstance() {
		if (mUser == null) {
			mUser = new JoyUser();
		}

		return mUser;
	}
	
	public void exit() {
		if (mPlugin != null)
			mPlugin.exit();
	}
	
	public String getSdkExt() {
		// Returns an empty string before init.
		return mPlugin == null ? "" : mPlugin.getsdkExtension();
	}
	
	public void init() {
		JoyStatus.getInstance().setJoyStatus(JoyStatusLogin.CallInitialized);
		mPlugin = (IUser) PluginFactory.getInstance().initPlugin(1);
		
		/* 如果没有初始化成功，那就初始化一个默认的，以配母包支持的功能 */
		if (mPlugin == null) {
			mPlugin = new DefaultUser();
		}
	}
	
	public boolean isSupport(String methodName) {
		return mPlugin == null ? false : mPlugin.isSupportMethod(methodName);
	}
	
	public void login() {
		if (mPlugin != null) {
			Log.w(TAG, JoyStatus.getInstance().mLoginStatus.toString());
			if (!JoyStatus.getInstance().hasInitialized()) {
				Log.w(TAG, "uninit");
				// Code 3 reports the refusal; the plugin is not called.
				JoySDK.getInstance().onResult(3, "渠道初始化未完成");
			}else if (JoyStatus.getInstance().isLoggingIn()) {
				Log.w(TAG, "is logging in");
			} else {
				// Setting CallLogin first makes isLoggingIn true, so a second login during the
				// plugin's flow is dropped rather than starting another.
				JoyStatus.getInstance().setJoyStatus(JoyStatusLogin.CallLogin);
				mPlugin.login();
			}
		}
	}
	
	public void logout() {
		if (mPlugin != null)
			mPlugin.logout();
	}
	
	public void setFloatStatus(int joyFloatStatus) {
		if (mPlugin != null)
			mPlugin.setFloatStatus(joyFloatStatus);
	}
	public void showAccountCenter() {
		if (mPlugin != null)
			mPlugin.showAccountCenter();
	}
	
	public void submitExtraData(UserExtraData userExtraData) {
		if (mPlugin != null)
			mPlugin.submitExtraData(userExtraData);
	}
	
	public void switchLogin() {
		if (mPlugin != null)
			mPlugin.switchLogin();
	}
}
