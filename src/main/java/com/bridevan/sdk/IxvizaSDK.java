/*
 * Singleton around HWGameCenter that runs init, login, payment, logout and exit, and reports
 * outcomes to FDSDK as result codes. initSDK registers a lifecycle callback that forwards resume,
 * pause, destroy and activity results, then starts init. State moves through the SDKState order,
 * and login needs StateInited or later. A login made before init sets loginAfterInit and runs once
 * init succeeds, and a switch-login callback stores a session string that the next login reports
 * without calling HWGameCenter.login.
 */
package com.bridevan.sdk;

import android.app.Activity;
import android.content.Intent;

import com.ixviza.sdk.Bean.HWLoginBean;
import com.ixviza.sdk.Bean.PayParam;
import com.ixviza.sdk.HWGameCenter;
import com.ixviza.sdk.Interface.HWExitListener;
import com.ixviza.sdk.Interface.HWInitListener;
import com.ixviza.sdk.Interface.HWLoginListener;
import com.ixviza.sdk.utils.LogUtils;

/**
 * 单例类
 * 
 */
public class IxvizaSDK {
	/**
	 * Declaration order matters: login and isInited compare ordinals, so every state from
	 * StateInited onward counts as initialized.
	 */
	enum SDKState {
		StateDefault, StateIniting, StateInited, StateLogin, StateLogined
	};
	private static IxvizaSDK instance = null;
	private Activity mContext; 	
	private SDKState state = SDKState.StateDefault;
	/**
	 * Set when login is called too early; the login is made once init has succeeded.
	 */
	private boolean loginAfterInit = false;
	
	public static IxvizaSDK getInstance() {
		if (instance == null) {
			instance = new IxvizaSDK();
		}
		return instance;
	}

	private String gameID;
	private String cpID;
	private String channelID;
	private String appKey;
	private String ixvizaSDKVersion;
	private String payDesc;	
	private String loginResult;
	private String url;
	private boolean flag;
	
	private boolean isSwitch;
	
	private IxvizaSDK() {
		
	}
	
	/**
	 * Only GameID, AppKey and FD_SDK_VERSION_NAME are read; the version goes into both login info
	 * strings.
	 */
	private void parseSDKParams(SDKParams sdkParams) {
		LogUtils.i(getClass().getName(), "parseSDKParams", "sdkParams:" + sdkParams.toString());
		//initData
		gameID = sdkParams.getString("GameID");
		appKey = sdkParams.getString("AppKey");
		ixvizaSDKVersion = sdkParams.getString("FD_SDK_VERSION_NAME");
	}
	
	/**
	 * Clears any pending switch-login session and keeps the activity that a deferred login uses,
	 * then starts init.
	 */
	public void initSDK(Activity context, SDKParams sdkParams) {
		LogUtils.i("initSDK 111");
		isSwitch = false;
		loginResult = null;
		mContext = context;
		parseSDKParams(sdkParams);
		initSDK(context);
	}
	
	public void initSDK(Activity context) {
		LogUtils.i("initSDK 222");
		// Only an init already in progress is skipped; a call in any other state, including after
		// success, starts init again.
		if (state == SDKState.StateIniting) {
			return;
		}
		state = SDKState.StateIniting;
		// The callback forwards lifecycle events to HWGameCenter; FDSDK keeps it beside the other
		// callbacks.
		FDSDK.getInstance().setActivityCallback(new IActivityCallback() {
			@Override
			public void onStop() {
			}
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onResume() {
				HWGameCenter.onResume();
			}
			
			@Override
			public void onRestart() {
			}
			
			@Override
			public void onPause() {
				HWGameCenter.onPause();
			}
			
			@Override
			public void onNewIntent(Intent newIntent) {
			}
			
			@Override
			public void onDestroy() {
				HWGameCenter.onDestroy();
			}
			
			@Override
			public void onCreate() {
			}
			
			@Override
			public void onBackPressed() {
			}
			
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				HWGameCenter.onActivityResult(requestCode, resultCode, data);
			}
		});
		HWGameCenter.initSdk(context, new HWInitListener() {
			@Override
			public void switchLogin(int code, HWLoginBean bean) {
				// The new session is kept and the game is told of a logout with code 8; its next
				// login call then reports this session instead of opening a login.
				LogUtils.i("switchLogin", "code:" + code, "HWLoginBean:" + bean.toString());
				isSwitch = true;
				loginResult = "sessionId="+bean.getSessionId()+"&platformVersion="+ixvizaSDKVersion;
				FDSDK.getInstance().onResult(8, "注销成功");
				FDSDK.getInstance().onLogout();
			}
			
			@Override
			public void outlog() {
				LogUtils.i("outLog");
				FDSDK.getInstance().onResult(8, "注销成功");
				FDSDK.getInstance().onLogout();
			}
			
			@Override
			public void initListener(int code, String msg) {
				LogUtils.i("initListener", "code:" + code, "msg:"+msg);
				// Code 1 means success: the init result is reported and any deferred login runs
				// with the activity saved in initSDK; any other code returns to StateDefault so
				// init can run again.
				if (code == 1) {
					state = SDKState.StateInited;
					FDSDK.getInstance().onResult(1, "ixviza sdk init success");
					InitResult initResult = new InitResult(false);
					FDSDK.getInstance().onInitResult(initResult);
					if (loginAfterInit) {
						loginAfterInit = false;
						login(mContext);
					}
				} else {
					state = SDKState.StateDefault;
					FDSDK.getInstance().onResult(2, "ixviza sdk init false");
				}
			}
		});
		
	}
	
	public void login (Activity context) {
		LogUtils.i("login", "Activity:" + context.getClass().getName());
		// Login waits until init has succeeded, so any state from StateInited upward allows it.
		if (state.ordinal() < SDKState.StateInited.ordinal()) {
			LogUtils.e("sdk 还没有初始化完成");
			loginAfterInit = true;
			return;
		}
		// The network check comes before the switch-login shortcut, so reporting a stored session
		// also needs a connection.
		if (!SDKTools.isNetworkAvailable(context)) {
			FDSDK.getInstance().onResult(
					0,
					"The network now is unavailable");
			return;
		}
		if (isSwitch) {
			LogUtils.i("isSwitch");
			FDSDK.getInstance().onResult(4, "login success !");
			FDSDK.getInstance().onLoginResult(loginResult);
			isSwitch = false;
			loginResult = null;
			return;
		}
			
		// StateLogin is set before the call; a failed login drops back to StateInited so login can
		// be called again.
		state = SDKState.StateLogin;
		HWGameCenter.login(new HWLoginListener() {
				@Override
				public void loginListener(int code, HWLoginBean bean) {
					LogUtils.i("登录结果", "code:" + code, "HWLoginBean:" + (bean == null ? "null" : bean.toString()));
					if (code == 1) {
						state = SDKState.StateLogined;
						// Unlike the switch-login string, this one also carries hwSVCode=3.1.
						String loginInfo = "sessionId="+bean.getSessionId()+"&hwSVCode=3.1"+"&platformVersion="+ixvizaSDKVersion;
						FDSDK.getInstance().onResult(4, "login success !");
						FDSDK.getInstance().onLoginResult(loginInfo);
					} else {
						state = SDKState.StateInited;
						FDSDK.getInstance().onResult(5, "login fail !");
					}
				}
			});
	}
	
	public void pay(Activity context, PayParams payParams) {
		LogUtils.i("pay");
		if(!isInited()){
			LogUtils.e("sdk 还没有初始化完成");
			FDSDK.getInstance().onResult(2, "The sdk is not inited.");
			return;
		}
		if(!SDKTools.isNetworkAvailable(context)){
			FDSDK.getInstance().onResult(0, "The network now is unavailable");
			return;
		}
		PayParam param = new PayParam();
		param.setSubject(payParams.getProductName());
		// Unit price times count, divided by 100 as a float; example: price 600 and buyNum 2 give
		// 1200 / 100.0F = 12.0.
		param.setPrice(payParams.getPrice()*payParams.getBuyNum()/100.0F);
		param.setCpOrderNo(payParams.getOrderID());
		param.setRoleId(payParams.getRoleId());
		param.setRoleName(payParams.getRoleName());
		param.setServerId(payParams.getServerId());
		// The order ID is sent both as the CP order number and as custom info.
		param.setCustomInfo(payParams.getOrderID());
		param.setRemark(payParams.getProductDesc());
		LogUtils.i("下订单成功，拉起hw 支付", "参数：" + param.toString());
		HWGameCenter.pay(param);
	}
	
	public void logout() {
		LogUtils.i("logout");
		HWGameCenter.logout();
	}
	
	public void exit() {
		LogUtils.i("exit");
		// Whatever code arrives, the current activity is finished and the process ends, both on
		// the main thread.
		HWGameCenter.exit(new HWExitListener() {
			
			@Override
			public void ExitListener(int code) {
				LogUtils.i("ExitListener", "code:" + code);
				FDSDK.getInstance().runOnMainThread(new Runnable() {

					@Override
					public void run() {
						FDSDK.getInstance().getContext().finish();
						System.exit(0);
					}
				});
			}
		});
	}
	
	public boolean isInited(){
		return state.ordinal() >= SDKState.StateInited.ordinal();
	}
}
