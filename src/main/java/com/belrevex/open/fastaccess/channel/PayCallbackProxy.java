/*
 * Wraps a game PayCallback so that onFail and onSuccess are reposted through
 * ChannelInterfaceProxy.runGlThread and reach the wrapped callback after a debug log; only the
 * failure log includes the parameter.
 */
package com.belrevex.open.fastaccess.channel;

import com.belrevex.open.fastaccess.channel.util.LogUtil;

/**
 * 支付回调代理
 * 注意：此回调保证到了gl线程
 */
public class PayCallbackProxy implements PayCallback {
	
	private PayCallback actualImpl;

	public PayCallbackProxy(PayCallback realCallback){
		actualImpl = realCallback;
	}

	@Override
	public void onFail(final String param) {
		ChannelInterfaceProxy.runGlThread(new Runnable() {
			@Override
			public void run() {
				LogUtil.d("PayCallback onFail, Param=" + param);
				actualImpl.onFail(param);
			}
		});
	}

	@Override
	public void onSuccess(final String param) {
		ChannelInterfaceProxy.runGlThread(new Runnable() {
			@Override
			public void run() {
				LogUtil.d("PayCallback onSuccess");
				actualImpl.onSuccess(param);
			}
		});
	}
	
}
