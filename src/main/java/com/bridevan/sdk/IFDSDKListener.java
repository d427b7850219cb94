/*
 * Callbacks through which the game receives SDK results: generic code and message, init result,
 * logout, auth token and payment result.
 */
package com.bridevan.sdk;

import com.bridevan.sdk.verify.UToken;

/**
 * 回调接口 用于游戏获取SDK中的回调结果
 *
 */
public interface IFDSDKListener {
	public void onResult(int code, String msg);
	
	public void onInitResult(InitResult result);
	
	public void onLogout();
	
	public void onAuthResult(UToken token);
	
	public void onPayResult(PayResult result);

	
}
