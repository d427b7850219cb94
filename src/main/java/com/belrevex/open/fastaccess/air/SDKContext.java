/*
 * Acts as the AIR extension context: it maps ActionScript function names to FREFunction objects
 * and defines the event codes those functions send back. On construction it subscribes to the AIR
 * activity wrapper for activity results and lifecycle changes, which it relays to FastSdk with the
 * current activity; dispose removes both subscriptions. The event code constants are what
 * SDKExtension.callback dispatches, so ActionScript must listen for the same strings.
 */
package com.belrevex.open.fastaccess.air;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.HLActivityResultCallback;
import com.adobe.air.HLStateChangeCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.belrevex.open.fastaccess.channel.FastSdk;

import java.util.HashMap;
import java.util.Map;

public class SDKContext extends FREContext implements HLStateChangeCallback, HLActivityResultCallback {

	public final static String TAG = "fastaccess_Ane";

	/**
	 * FN_ constants are the names ActionScript calls; the other strings are event codes. FN_LOGOUT
	 * and LOGOUT share the value "logout" but one is a function name and the other an event code.
	 */
	public static final String FN_INIT = "init";
	public static final String FN_LOGIN = "login";
	public static final String FN_LOGOUT = "logout";
	public static final String FN_PAY = "pay";

	public static final String LOGIN_SUCCESS = "login_success";
	public static final String LOGIN_FAIL = "login_fail";
	public static final String LOGOUT = "logout";
	public static final String PAY_SUCCESS = "pay_success";
	public static final String PAY_FAIL = "pay_fail";
	public static final String INIT_SUCCESS = "init_success";
	public static final String INIT_FAILURE = "init_fail";
	public static final String FN_LOG = "log"; // 输出debug信息
	public static final String FN_EXIT = "exit"; // 退出接口
	public static final String EXIT_BY_GAME = "exit_by_game"; // 游戏自定义退出，如显示信息
	public static final String EXIT_BY_CHANNEL = "exit_by_channel"; // 使用渠道退出流程
	public static final String FN_SET_ROLE_DATA = "setExtRoleData"; // 上报角色数据
	public static final String FN_GET_META = "getMetaDataConfig";
	public static final String FN_GET_CHANNEL_LABEL = "getChannelLable";
	public static final String FN_RELEASE = "release"; // 释放资源
	public final static String FN_GET_SERVER_LIST = "getServerList";
	public final static String FN_SELECT_SERVER = "selectServer";
	public final static String FN_SEND_BI_DATA = "sendBIData";

	public static final String GETSERVERLIST_SUCCESS = "getServerList_success"; // 获取游戏区服列表
	public static final String GETSERVERLIST_FAIL = "getServerList_fail";
	public static final String SELECTSERVER_SUCCESS = "selectServer_success"; // 上报游戏选服数据
	public static final String SELECTSERVER_FAIL = "selectServer_fail";
	public static final String SENDBI_RESULT = "sendBI_result"; // 调用主动上报数据接口回调时触发的时间

	/**
	 * Kept so dispose can unregister from the same wrapper it registered with; null after dispose.
	 */
	private AndroidActivityWrapper aaw = null;
	
	public SDKContext() {
		super();
		// Registration happens in the constructor, so each new context starts receiving activity
		// results and state changes as soon as it is created.
		aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
		aaw.addActivityResultListener(this);
		aaw.addActivityStateChangeListner(this);
		Log.d(SDKContext.TAG, "HLSDKExtension****<<<<<>>>>>>>SDKContext");
	}
	
	
	@Override
	public void dispose() {
		Log.d(SDKContext.TAG, "HLSDKExtension****<<<<<>>>>>>>dispose2");
		// The null check and reset make a second dispose a no-op.
		if (aaw != null) {
			aaw.removeActivityResultListener(this);
			aaw.removeActivityStateChangeListner(this);
			aaw = null;
		}
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		// A new map and new function objects are built on each call, so per-instance state such as
		// InitFunction's flag belongs to the map returned here.
		Map<String, FREFunction> map = new HashMap<String, FREFunction>();
		map.put(FN_INIT, new InitFunction());
		map.put(FN_LOGIN, new LoginFunction());
		map.put(FN_LOGOUT, new LogoutFunction());
		map.put(FN_PAY, new PayFunction());
		map.put(FN_LOG, new LogFunction());
		map.put(FN_EXIT, new ExitFunction());
		map.put(FN_SET_ROLE_DATA, new SetRoleDataFunction());
		map.put(FN_GET_META, new GetMetaDataFunction());
		map.put(FN_GET_CHANNEL_LABEL, new GetChannelLabelFunction());
		map.put(FN_RELEASE, new ReleaseFunction());
		map.put(FN_GET_SERVER_LIST, new GetServerListFunction());
		map.put(FN_SELECT_SERVER, new SelectServerFunction());
		map.put(FN_SEND_BI_DATA, new SendBIFunction());
		return map;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Log.d(SDKContext.TAG, "HLSDKExtension" + "<<<<<" + "onActivityResult:" + "requestCode=" + requestCode + "," + "resultCode=" + resultCode + "," + "Intent=" + (intent == null ? "null" : intent.toString()));
		// Forwarded unchanged, together with the activity hosting this context, so FastSdk
		// receives the same request and result codes.
		FastSdk.onActivityResult(getActivity(), requestCode, resultCode, intent);
	}


	@Override
	public void onActivityStateChanged(AndroidActivityWrapper.ActivityState state) {
		Activity activity = getActivity();
		Log.d(SDKContext.TAG, "onActivityStateChanged,state="+state+",Activity="+activity);
		// Each listed lifecycle state calls the matching FastSdk hook with the current activity;
		// any other state falls to default and is ignored.
		switch (state) {
		case STARTED:
			FastSdk.onStart(activity);
			Log.d(SDKContext.TAG, "HLSDKExtension" + "****" + "<<<<<" + "STARTED");
			break;
		case RESTARTED:
			FastSdk.onRestart(activity);
			Log.d(SDKContext.TAG, "HLSDKExtension" + "****" + "<<<<<" + "RESTARTED");
			break;
		case RESUMED:
			FastSdk.onResume(activity);
			Log.d(SDKContext.TAG, "HLSDKExtension" + "****" + "<<<<<" + "RESUMED");
			break;
		case PAUSED:
			FastSdk.onPause(activity);
			Log.d(SDKContext.TAG, "HLSDKExtension" + "****" + "<<<<<" + "PAUSED");
			break;
		case STOPPED:
			FastSdk.onStop(activity);
			Log.d(SDKContext.TAG, "HLSDKExtension" + "****" + "<<<<<" + "STOPPED");
			break;
		case DESTROYED:
			FastSdk.onDestroy(activity);
			Log.d(SDKContext.TAG, "HLSDKExtension" + "****" + "<<<<<" + "DESTROYED");
			break;
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		// Configuration changes are only logged, not passed to FastSdk.
		Log.d(SDKContext.TAG, "HLSDKExtension" + "****" + "<<<<<" + "onConfigurationChanged");
	}
}
