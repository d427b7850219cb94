/*
 * Stands between the channel and the game's InitCallback. Each result is logged and handed on
 * unchanged, through a Runnable given to ChannelInterfaceProxy.runGlThread.
 */
package com.belrevex.open.fastaccess.channel;

import android.content.Context;

import com.belrevex.open.fastaccess.channel.util.LogUtil;

/**
 * 初始化回调代理: success marks the channel inited; both results reach the game on the gl thread.
 */
public class InitCallbackProxy implements InitCallback {

	private InitCallback actualImpl;
	private AbstractChannelInterfaceImpl channel;

	public InitCallbackProxy(Context context, InitCallback realCallback, AbstractChannelInterfaceImpl channel) {
		actualImpl = realCallback;
		this.channel = channel;
	}

	@Override
	public void onInitSuccess(final String jsonData) {
		// Set on the calling thread before posting, so the channel counts as inited before the
		// game's callback runs; a failure leaves the flag as it was.
		channel.init = true;
		ChannelInterfaceProxy.runGlThread(new Runnable() {
			@Override
			public void run() {
				LogUtil.d("onInitSuccess");
				actualImpl.onInitSuccess(jsonData);
			}
		});
	}

	@Override
	public void onInitFail(final String message) {
		ChannelInterfaceProxy.runGlThread(new Runnable() {
			@Override
			public void run() {
				LogUtil.d("onInitFail, message=" + message);
				actualImpl.onInitFail(message);
			}
		});
	}
}
