/*
 * Implements the user plugin by handing each call to the TestSDK singleton, which the constructor
 * initializes with JoySDK's shared context and parameters before any other call can run.
 */
package com.melsalia.mixsdk;

import android.app.Activity;

import com.melsalia.mixsdk.model.UserExtraData;
import com.melsalia.mixsdk.utils.Arrays;

public class TestUser extends JoyUserAdapter {
	/**
	 * isSupportMethod matches names against this list exactly, so a newly overridden method
	 * reports unsupported until its name is added here.
	 */
	private String[] supportedMethods = new String[] { "login", "switchLogin", "logout", "exit", "submitExtraData",
			 "showAccountCenter" };

	public TestUser(Activity context) {
		super();
		// Initialization uses JoySDK's context, not the activity passed in.
		TestSDK.getInstance().initSDK(JoySDK.getInstance().getContext(), JoySDK.getInstance().getSDKParams());
	}

	@Override
	public void exit() {
		TestSDK.getInstance().exitSDK();
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(supportedMethods, methodName);
	}

	@Override
	public void login() {
		TestSDK.getInstance().login();
	}

	@Override
	public void logout() {
		TestSDK.getInstance().logout();
	}

	@Override
	public boolean showAccountCenter() {
		return TestSDK.getInstance().showAccountCenter();

	}

	@Override
	public void submitExtraData(UserExtraData extraData) {
		TestSDK.getInstance().submitExtraData(extraData);
	}

	@Override
	public void switchLogin() {
		TestSDK.getInstance().switchLogin();
		
	}
}
