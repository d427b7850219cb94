/*
 * Wraps the game's newer LoginCallback. Success and logout update the static
 * AbstractChannelInterfaceImpl.userLoginResponse on the calling thread, while a failure changes no
 * state. Each event is then logged and passed to the game's callback through
 * ChannelInterfaceProxy.runGlThread.
 */
package com.belrevex.open.fastaccess.channel.callback;

import com.belrevex.open.fastaccess.channel.AbstractChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.ChannelInterfaceProxy;
import com.belrevex.open.fastaccess.channel.UserLoginResponse;
import com.belrevex.open.fastaccess.channel.util.LogUtil;

/**
 * 登录回调代理: keeps the signed-in user (BI, push and the server-pay client read it), then hands
 * the result to the game on the gl thread.
 */
public class LoginCallbackProxy implements LoginCallback {

	private LoginCallback actualImpl;

	public LoginCallbackProxy(LoginCallback realCallback) {
		actualImpl = realCallback;
	}

	@Override
	public void onLoginSuccess(final UserLoginResponse response) {
		// Stored before posting, so other SDK code can already read the user before the game's
		// callback runs on the gl thread.
		AbstractChannelInterfaceImpl.userLoginResponse = response;
		ChannelInterfaceProxy.runGlThread(new Runnable() {
			@Override
			public void run() {
				LogUtil.d("onLoginSuccess uid=" + response.getUid());
				actualImpl.onLoginSuccess(response);
			}
		});
	}

	@Override
	public void onLoginFailed(final String error) {
		ChannelInterfaceProxy.runGlThread(new Runnable() {
			@Override
			public void run() {
				LogUtil.d("onLoginFailed " + error);
				actualImpl.onLoginFailed(error);
			}
		});
	}

	@Override
	public void onLogout(final Object... params) {
		// Cleared before posting; a failed login, by contrast, leaves any earlier stored user in
		// place.
		AbstractChannelInterfaceImpl.userLoginResponse = null;
		ChannelInterfaceProxy.runGlThread(new Runnable() {
			@Override
			public void run() {
				LogUtil.d("onLogout");
				actualImpl.onLogout(params);
			}
		});
	}
}
