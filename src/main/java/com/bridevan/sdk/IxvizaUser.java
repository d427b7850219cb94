/*
 * User plugin that forwards login, logout and exit to the IxvizaSDK singleton; because init starts
 * in the constructor, a login called before init finishes is held and run after it succeeds.
 */
package com.bridevan.sdk;

import android.app.Activity;

import com.bridevan.sdk.utils.Arrays;

/**
 * User plugin; creating it starts Ixviza SDK init with FDSDK's params.
 */
public class IxvizaUser extends FDUserAdapter {
	private Activity context;
	/**
	 * Only these three names count as supported, checked in isSupportMethod through
	 * Arrays.contain.
	 */
	private String[] supportedMethods = { "login", "logout", "exit"};

	public IxvizaUser(Activity context) {
		super();
		this.context = context;
		//初始化sdk
		IxvizaSDK.getInstance().initSDK(this.context , FDSDK.getInstance().getSDKParams());
	}


	@Override
	public void login() {
		IxvizaSDK.getInstance().login(context);
	}

	@Override
	public void logout() {
		IxvizaSDK.getInstance().logout();
	}

	@Override
	public void exit() {
		IxvizaSDK.getInstance().exit();
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(supportedMethods, methodName);
	}

}
