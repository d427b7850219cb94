/*
 * Wraps a game ExitCallback so that both exit events are reposted through
 * ChannelInterfaceProxy.runGlThread, logged, and then delivered to the wrapped callback.
 */
package com.belrevex.open.fastaccess.channel;

import android.content.Context;

import com.belrevex.open.fastaccess.channel.util.LogUtil;

/**
 * 退出回调代理
 * 注意onCustomExit,onExitSuccess始终在gl线程回调
 */
public class ExitCallbackProxy implements ExitCallback {

	private ExitCallback actualImpl;

	/**
	 * The context is accepted but not kept; only the real callback is stored.
	 */
	public ExitCallbackProxy(Context context, ExitCallback realCallback){
		actualImpl = realCallback;
	}

	@Override
	public void onCustomExit(final String param) {
		ChannelInterfaceProxy.runGlThread(new Runnable() {
			@Override
			public void run() {
				LogUtil.d("onCustomExit");
				actualImpl.onCustomExit(param);
			}
		});
	}

	@Override
	public void onExitSuccess(final String param) {
		ChannelInterfaceProxy.runGlThread(new Runnable() {
			@Override
			public void run() {
				LogUtil.d("onExitSuccess");
				actualImpl.onExitSuccess(param);
			}
		});
	}
	
}
