/*
 * Fallback user plugin used by JoyUser.init when no plugin loads: each action shows a long toast,
 * and logout, switchLogin and submitExtraData also report through JoySDK callbacks.
 */
package com.melsalia.mixsdk.impl;

import android.widget.Toast;

import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.listener.IUser;
import com.melsalia.mixsdk.model.UserExtraData;

public class DefaultUser implements IUser {
	public void exit() {
		showToast("调用[退出](母包)");
	}

	public String getsdkExtension() {
		return "";
	}

	public boolean isSupportMethod(String methodName) {
		// Reports every method as supported, so calls gated on isSupport always reach these
		// toasts.
		return true;
	}

	public void login() {
		showToast("调用[登录]接口成功(母包)");
	}

	public void logout() {
		showToast("调用[登出接口]接口成功(母包)");
		JoySDK.getInstance().onLogout();
	}

	public boolean showAccountCenter() {
		showToast("调用[个人中心]接口成功(母包)");
		return true;
	}

	public void submitExtraData(UserExtraData userExtraData) {
		// Result code 14 carries the data's toString text.
		JoySDK.getInstance().onResult(14, "Upload Extend Data success.data:" + userExtraData);
		showToast("调用[提交扩展数据](母包)");
	}

	public void switchLogin() {
		showToast("调用[切换帐号]接口成功(母包)");
		// An empty string is passed as the switch argument.
		JoySDK.getInstance().onSwitchAccount("");
	}

	private void showToast(String content) {
		Toast.makeText(JoySDK.getInstance().getContext(), content, Toast.LENGTH_LONG).show();
	}

	@Override
	public void setFloatStatus(int joyFloatStatus) {
	}
}
