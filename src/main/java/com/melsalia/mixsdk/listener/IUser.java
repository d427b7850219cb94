package com.melsalia.mixsdk.listener;

import com.melsalia.mixsdk.model.UserExtraData;

/**
 * The user plug-in (plug-in type 1).
 */
public interface IUser {
	boolean isSupportMethod(String methodName);

	void login();

	void logout();

	void switchLogin();

	void exit();

	void submitExtraData(UserExtraData extraData);

	boolean showAccountCenter();

	String getsdkExtension();

	void setFloatStatus(int joyFloatStatus);
}
