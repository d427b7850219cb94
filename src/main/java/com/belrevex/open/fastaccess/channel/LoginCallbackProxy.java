/*
 * Wraps the old LoginCallback. Each of its three events is logged and passed unchanged to the
 * game's callback, in a Runnable posted through ChannelInterfaceProxy.runGlThread. Unlike
 * callback.LoginCallbackProxy, it stores no user state.
 */
package com.belrevex.open.fastaccess.channel;

import com.belrevex.open.fastaccess.channel.util.LogUtil;

/**
 * 旧登录回调代理: the results reach the game on the gl thread.
 */
public class LoginCallbackProxy implements LoginCallback {

	private LoginCallback actualImpl;

	public LoginCallbackProxy(LoginCallback realCallback) {
		actualImpl = realCallback;
	}

	@Override
	public void onLoginSuccess(final UserLoginResponse user, final Object ext) {
		ChannelInterfaceProxy.runGlThread(new Runnable() {
			@Override
			public void run() {
				LogUtil.d("onLoginSuccess");
				actualImpl.onLoginSuccess(user, ext);
			}
		});
	}

	@Override
	public void onLoginFailed(final ReturnValue<?> value, final Object ext) {
		ChannelInterfaceProxy.runGlThread(new Runnable() {
			@Override
			public void run() {
				LogUtil.d("onLoginFailed");
				actualImpl.onLoginFailed(value, ext);
			}
		});
	}

	@Override
	public void onLogout(final Object ext) {
		ChannelInterfaceProxy.runGlThread(new Runnable() {
			@Override
			public void run() {
				LogUtil.d("onLogout");
				actualImpl.onLogout(ext);
			}
		});
	}
}
